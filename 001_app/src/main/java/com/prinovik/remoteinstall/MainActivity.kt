/*
 * A single activity gathers the files shared into the app and shows the install screen. It reads
 * the shared URIs from the launching intent in onCreate and again from each later intent. It
 * publishes them through the sharedUris state flow, which the screen reaches through this
 * activity. The CarInstaller comes from a ViewModelProvider, so one engine outlives configuration
 * changes of this activity.
 */
package com.prinovik.remoteinstall

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import app.auth.ui.AppTheme
import app.install.CarInstaller
import app.install.InstallScreenContent
import app.install.SwitchTask

// 唯一的界面：分享进来的文件放进 sharedUris，界面由 InstallScreenContent 画。
class MainActivity : ComponentActivity() {
    @JvmField val sharedUris = kotlinx.coroutines.flow.MutableStateFlow<List<Uri>>(emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedUris.value = sharedUris(intent)
        val factory = viewModelFactory { initializer { SwitchTask(0, application).invoke() as CarInstaller } }
        // ViewModelProvider returns the CarInstaller it already holds for this activity, so the
        // factory runs only on the first creation.
        val installer = ViewModelProvider.create(this, factory)[CarInstaller::class]
        val screen: @Composable () -> Unit = { InstallScreenContent(installer, this) }
        setContent { AppTheme.AppTheme(screen as Function2<*, *, *>, currentComposer, 0) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent that brings no shared files replaces the list with an empty one.
        sharedUris.value = sharedUris(intent)
    }

    // ACTION_SEND 带一个，ACTION_SEND_MULTIPLE 带一串。
    private fun sharedUris(intent: Intent?): List<Uri> = when (intent?.action) {
        // A SEND extra that is missing or is not a Uri gives an empty list. In a SEND_MULTIPLE
        // list, entries that are not Uris are dropped.
        Intent.ACTION_SEND -> listOfNotNull(intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)
        Intent.ACTION_SEND_MULTIPLE -> intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM).orEmpty().filterIsInstance<Uri>()
        else -> emptyList()
    }
}
