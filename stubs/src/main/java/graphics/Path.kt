// Compose's Path under the invented name some of the app's files use.
package graphics

class Path(@JvmField val real: androidx.compose.ui.graphics.Path)
