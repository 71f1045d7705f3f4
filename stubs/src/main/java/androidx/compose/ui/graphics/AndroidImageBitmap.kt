// Stand-in for Compose's Android-only Bitmap.asImageBitmap(): copies the pixels into a desktop ImageBitmap.
package androidx.compose.ui.graphics

import java.awt.image.BufferedImage

fun android.graphics.Bitmap.asImageBitmap(): ImageBitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    return BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        .apply { setRGB(0, 0, width, height, pixels, 0, width) }
        .toComposeImageBitmap()
}
