// Compose's ImageBitmap over an android Bitmap under the invented name some of the app's files use (image: the desktop ImageBitmap its pixels are copied into).
package graphics

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

class BitmapAsset(bitmap: android.graphics.Bitmap) {
    val image: ImageBitmap = bitmap.asImageBitmap()
}
