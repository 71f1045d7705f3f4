/*
 * Chooses which launcher package, product and update channel an OTA check should target on this
 * device, based on the brand and the API level. A non-null Brand.current overrides everything.
 * Otherwise the API level and the requested Edition pick one of several fixed tuples. The
 * companion also reports whether editions apply, whether the device is supported, which packages
 * may be removed, and a version label.
 */
package com.prinovik.tools

import android.os.Build

/** Channel-aware OTA target. */
data class Target(
    val displayName: String,
    val packageName: String,
    val product: String,
    val channel: String,
    val edition: Edition,
) {
    companion object {
        const val YOUTH23 = "com.prinovik.lpyouthlaunch"
        const val PUBLIC = "com.prinovik.launch"
        const val LEAP = "com.leapmotor.paopao"
        const val CAMERA2 = "com.android.camera2"
        const val OTA_CHECK = "https://ota-api.example/api/v2/ota/check/public"

        /** True on Android 11+ devices that are not branded. */
        fun hasEditions(sdk: Int = Build.VERSION.SDK_INT): Boolean = sdk >= 30 && !Brand.isBranded

        /** True unless the device is branded and below Android 12. */
        fun supported(sdk: Int = Build.VERSION.SDK_INT): Boolean =
            !Brand.isBranded || sdk >= 31

        /**
         * Checks run in order: brand, then sdk of 31 or more, then exactly 30, then the fallback.
         * For example, an unbranded device on sdk 29 asking for Edition.Leap still gets the
         * YOUTH23 target marked Custom.
         */
        fun forThisDevice(edition: Edition = Edition.Leap, sdk: Int = Build.VERSION.SDK_INT): Target {
            // A branded device always gets its own desktop.
            Brand.current?.let {
                // The requested edition is ignored here; a branded target is always labelled Leap.
                return Target(it.desktopName, it.desktopPackage, it.desktopProduct, it.desktopChannel, Edition.Leap)
            }
            if (sdk >= 31) {
                return when (edition) {
                    Edition.Leap -> Target("8295 公签版", LEAP, "pro", "v2-launch-leap", Edition.Leap)
                    Edition.Custom -> Target("8295 定制版", CAMERA2, "pro", "v2", Edition.Custom)
                }
            }
            if (sdk == 30) {
                return when (edition) {
                    Edition.Leap -> Target("8155 公签版", LEAP, "youth", "v2-26-launch-leap", Edition.Leap)
                    Edition.Custom -> Target("8155 定制版", CAMERA2, "youth", "v2-26", Edition.Custom)
                }
            }
            // Reached for any sdk below 30, whatever edition was requested.
            return Target("23 款", YOUTH23, "youth", "v2", Edition.Custom)
        }

        // Packages that can be removed: the brand's own desktop, or every known desktop package.
        val UNINSTALLABLE: List<Pair<String, String>>
            get() {
                // On a branded device the list holds only that brand's desktop.
                Brand.current?.let { return listOf(it.desktopPackage to it.desktopName) }
                return listOf(
                    CAMERA2 to "跑跑桌面定制版",
                    YOUTH23 to "跑跑桌面23 款",
                    PUBLIC to "跑跑桌面公签版",
                    LEAP to "跑跑桌面新公签版",
                )
            }

        /** Human Android version label (e.g. "Android 12" on API 31). */
        fun androidVersionLabel(sdk: Int = Build.VERSION.SDK_INT): String =
            when (sdk) {
                28 -> "Android 9"
                29 -> "Android 10"
                30 -> "Android 11"
                // The fallback uses the device's own release string, not the sdk argument, so
                // androidVersionLabel(35) describes the running device.
                31, 32 -> "Android 12"
                33 -> "Android 13"
                34 -> "Android 14"
                else -> "Android ${Build.VERSION.RELEASE}"
            }
    }
}
