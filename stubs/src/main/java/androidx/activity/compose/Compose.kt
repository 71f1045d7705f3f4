// Stand-in for androidx.activity.compose (Google's AAR can't be had here): setContent renders into a headless ImageComposeScene held by the activity; BackHandler; rememberLauncherForActivityResult.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density

private val LocalActivity = staticCompositionLocalOf<ComponentActivity?> { null }

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    this.content = content
    val body: @Composable () -> Unit = { CompositionLocalProvider(LocalActivity provides this, LocalContext provides this, LocalConfiguration provides resources.configuration, content = content) }
    scene?.setContent(body) ?: run {
        val m = resources.displayMetrics
        scene = ImageComposeScene(m.widthPixels, m.heightPixels, Density(m.density, m.scaledDensity / m.density), content = body)
    }
}

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    // With no activity provided, as outside setContent, the handler does nothing. The real
    // BackHandler throws when no OnBackPressedDispatcherOwner is provided.
    val activity = LocalActivity.current ?: return
    val on = rememberUpdatedState(enabled)
    val back = rememberUpdatedState(onBack)
    DisposableEffect(activity) {
        val callback = { if (on.value) { back.value(); true } else false }
        activity.backCallbacks += callback
        onDispose { activity.backCallbacks -= callback }
    }
}

/** Registers contract with the activity once per composition; the latest onResult gets the result. */
@Composable
fun <I, O> rememberLauncherForActivityResult(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ActivityResultLauncher<I> {
    val activity = LocalActivity.current!!
    val result = rememberUpdatedState(onResult)
    // Unlike the real launcher, the registration is never undone when leaving composition.
    // Re-entering registers again under the next code.
    return remember(activity) { activity.registerForActivityResult(contract) { result.value(it) } }
}
