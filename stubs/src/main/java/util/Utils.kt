// Compose's CornerRadius constructor (packed long) and Kotlin's closeFinally under the invented names some of the app's files use.
package util

import androidx.compose.ui.geometry.CornerRadius

object Utils {
    @JvmStatic fun closeSafely(closeable: java.io.Closeable?, cause: Throwable?) = i0.c_2.x(closeable, cause)

    @JvmStatic fun cornerRadiusOf(x: Float, y: Float): Long = CornerRadius(x, y).packedValue
}
