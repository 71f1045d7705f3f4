// Stand-in for androidx.activity.ComponentActivity (Google's AAR can't be had here): the members the project calls.
package androidx.activity

import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class ComponentActivity : android.app.Activity(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    /** The headless scene setContent draws into, in place of the window's ComposeView. */
    var scene: ImageComposeScene? = null

    override fun onDestroy() {
        super.onDestroy()
        scene?.close()
        viewModelStore.clear()
    }
}
