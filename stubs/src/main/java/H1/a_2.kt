// Kotlin/Compose extension helpers under the name the app's decompiled files call them by (F, E: Int.sp, Double.sp as packed TextUnit).
@file:JvmName("a_2")

package H1

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

fun F(value: Int): Long = packSp(value.toFloat())

fun E(value: Double): Long = packSp(value.toFloat())

private fun packSp(value: Float): Long = (1L shl 32) or (value.toRawBits().toLong() and 0xFFFFFFFFL)

/** A TextUnit from its packed form, as the decompiled files pass it. */
fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed ushr 32) {
        1L -> TextUnit(value, TextUnitType.Sp)
        2L -> TextUnit(value, TextUnitType.Em)
        else -> TextUnit.Unspecified
    }
}
