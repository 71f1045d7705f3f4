// Stand-in for androidx.lifecycle.AndroidViewModel (only in the Android AAR): a ViewModel holding the Application.
package androidx.lifecycle

import android.app.Application

open class AndroidViewModel(private val application: Application) : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T = application as T
}
