// Stand-in for androidx.activity.ComponentActivity (Google's AAR can't be had here): the members the project calls.
package androidx.activity

open class ComponentActivity : android.app.Activity()
