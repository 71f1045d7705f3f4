// Compose's FontFamily under the invented names some of the app's files use (Families.secondary: SansSerif).
package font

import androidx.compose.ui.text.font.FontFamily

class Family(@JvmField val real: FontFamily)

object Families {
    @JvmField val secondary = Family(FontFamily.SansSerif)
}
