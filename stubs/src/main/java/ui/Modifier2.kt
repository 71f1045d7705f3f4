// Compose's Modifier under the invented name some of the app's files use; S.q_2 is the same type under its obfuscated name.
package ui

interface Modifier2 : androidx.compose.ui.Modifier
