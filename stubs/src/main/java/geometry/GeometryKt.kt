// Compose's Offset and Size constructors under the invented name some of the app's files use (packed longs as Java holds them).
package geometry

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

object GeometryKt {
    @JvmStatic fun offsetOf(x: Float, y: Float): Long = Offset(x, y).packedValue
    @JvmStatic fun sizeOf(width: Float, height: Float): Long = Size(width, height).packedValue
}
