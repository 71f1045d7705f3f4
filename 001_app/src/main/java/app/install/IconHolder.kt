package app.install

import android.graphics.Bitmap

/** An APK's icon, read when the APK is cached. */
class IconHolder(@JvmField val bitmap: Bitmap)
