// Compose's CornerRadius constructor (packed long) under the invented name some of the app's files use.
package util

import androidx.compose.ui.geometry.CornerRadius

object Utils {
    @JvmStatic fun cornerRadiusOf(x: Float, y: Float): Long = CornerRadius(x, y).packedValue
}
