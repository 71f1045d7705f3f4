// Material3's switch track outline width (dp) under the name the app's decompiled files call it by.
package F

object k_2 {
    @JvmField val a: Float = 2f
}
