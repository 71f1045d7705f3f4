// Stand-in for androidx.core.graphics.drawable.toBitmap (core-ktx; Google's AAR can't be had here): the members the project calls.
@file:JvmName("DrawableKt")

package androidx.core.graphics.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(width: Int = intrinsicWidth, height: Int = intrinsicHeight, config: Bitmap.Config? = null): Bitmap {
    // A BitmapDrawable with a null bitmap is drawn here; core-ktx throws IllegalArgumentException
    // instead.
    if (this is BitmapDrawable && bitmap != null && width == bitmap.width && height == bitmap.height &&
        (config == null || bitmap.config == config)
    ) return bitmap
    val result = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    val old = copyBounds()
    setBounds(0, 0, width, height)
    draw(Canvas(result))
    bounds = old
    return result
}
