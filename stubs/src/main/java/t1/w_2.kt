// Adapter for kotlin.collections.MapsKt (obfuscated name t1.w_2): m0 is mapCapacity.
package t1

object w_2 {
    @JvmStatic fun m0(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75F) + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }
}
