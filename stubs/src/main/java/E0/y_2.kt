// Compose's FontVariation.Setting for 'wght' under the name the app's decompiled files call it by.
package E0

import androidx.compose.ui.text.font.FontVariation

class y_2(weight: Int) {
    val real: FontVariation.Setting = FontVariation.weight(weight)
}
