// Compose's sp under the invented name some of the app's files use (packed TextUnit).
package units

object Units {
    @JvmStatic fun sp(value: Int): Long = H1.a_2.F(value)
    @JvmStatic fun toSp(value: Int): Long = H1.a_2.F(value)
}
