// Compose's rounded shape under the invented names some of the app's files use (Shapes.rounded: 12 dp corners).
package shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

class CornerShape(@JvmField val real: RoundedCornerShape)

object Shapes {
    @JvmField val rounded = CornerShape(RoundedCornerShape(12.dp))
}
