// Compose's resource Font under the name the app's decompiled files call it by: the app's variable font (font/app_font.ttf on the class path) at one weight.
package E0

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.platform.Font

class H_2(weight: FontWeight, style: Int, settings: z_2, loadingStrategy: Int) {
    val real: Font = Font("font/app_font.ttf", weight, FontStyle(style), settings.real)
}
