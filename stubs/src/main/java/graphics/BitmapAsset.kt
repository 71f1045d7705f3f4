// Compose's ImageBitmap over an android Bitmap under the invented name some of the app's files use.
package graphics

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

class BitmapAsset(bitmap: android.graphics.Bitmap) : ImageBitmap by bitmap.asImageBitmap()
