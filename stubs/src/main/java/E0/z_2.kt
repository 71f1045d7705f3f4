// Compose's FontVariation.Settings under the name the app's decompiled files call it by.
package E0

import androidx.compose.ui.text.font.FontVariation

class z_2(settings: Array<y_2>) {
    val real = FontVariation.Settings(*settings.map { it.real }.toTypedArray())
}
