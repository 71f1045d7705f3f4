// Material3's colour-scheme helpers under the name the app's decompiled files call them by (a: the current scheme; b: a colour of it by role token; c: lightColorScheme with primary, onPrimary, background, surface, onSurface).
@file:JvmName("F_2")

package D

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

private val scheme: @Composable () -> ColorScheme = { MaterialTheme.colorScheme }

@JvmField
val a: G.V0_2 = object : G.V0_2(null) {
    @Suppress("UNCHECKED_CAST")
    override fun read(composer: Composer): Any? = D_2((scheme as (Composer, Int) -> ColorScheme)(composer, 0))
}

fun b(token: Int, composer: Composer): Long = material.PaletteKt.tokenColor(a.read(composer) as D_2, token)

fun c(primary: Long, onPrimary: Long, background: Long, surface: Long, onSurface: Long, mask: Int): D_2 =
    D_2(lightColorScheme(primary = c(primary), onPrimary = c(onPrimary), background = c(background), surface = c(surface), onSurface = c(onSurface)))
