// Compose's CornerRadius constructor under the invented name some of the app's files use (packed long).
package util

import androidx.compose.ui.geometry.CornerRadius

object Utils {
    @JvmStatic fun cornerRadiusOf(x: Float, y: Float): Long = CornerRadius(x, y).packedValue
}
