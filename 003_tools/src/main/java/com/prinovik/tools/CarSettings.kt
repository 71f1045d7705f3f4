package com.prinovik.tools

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.provider.Settings

/**
 * The Settings surfaces this tool opens: the car-settings Home, the wireless-debugging
 * page in `com.leapmotor.system`, and the car Developer options page.
 */
object CarSettings {

    /** Selects the Home route for the platform in hand. */
    val isAndroid11: Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.R

    /**
     * The Home class is chosen by exact API level. Only API 30 uses Settings_Launcher_Homepage;
     * every other level, lower or higher, uses HomepageActivity.
     */
    fun home(): Intent {
        val component = if (isAndroid11) {
            // Android-11 route: the named Home class.
            ComponentName("com.android.car.settings", "com.android.car.settings.Settings_Launcher_Homepage")
        } else {
            // Other versions: the HomepageActivity.
            ComponentName(
                "com.android.car.settings",
                "com.android.car.settings.common.CarSettingActivities\$HomepageActivity",
            )
        }
        // The explicit component decides the target; ACTION_MAIN carries no category.
        return Intent(Intent.ACTION_MAIN).setComponent(component)
    }

    /** The wireless-debugging page. */
    fun adbWifiPage(): Intent =
        Intent(Intent.ACTION_MAIN)
            .setComponent(
                ComponentName(
                    "com.leapmotor.system",
                    "com.leapmotor.system.demo.DemoActivity",
                )
            )

    /** The car Developer options page. */
    val devOptionsComponent = ComponentName(
        "com.android.car.developeroptions",
        "com.android.car.developeroptions.CarDevelopmentSettingsDashboardActivity",
    )

    /** Direct route to the car Developer options page. */
    fun devOptions(): Intent =
        Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
            .setComponent(devOptionsComponent)
}
