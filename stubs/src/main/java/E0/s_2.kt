// Compose's FontFamily of listed fonts under the name the app's decompiled files call it by.
package E0

import androidx.compose.ui.text.font.FontFamily

class s_2(fonts: List<H_2>) {
    val real: FontFamily = FontFamily(fonts.map { it.real })
}
