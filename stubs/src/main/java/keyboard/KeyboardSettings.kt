// Compose's KeyboardOptions under the invented name some of the app's files use (keyboard type: 5 Uri; mask of defaults).
package keyboard

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType

class KeyboardSettings(keyboardType: Int, mask: Int) {
    val real = KeyboardOptions(keyboardType = if (keyboardType == 5) KeyboardType.Uri else KeyboardType.Text)
}
