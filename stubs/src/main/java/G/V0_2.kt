// Compose's ProvidableCompositionLocal under the name the app's decompiled files call it by (a: provides; read: current).
package G

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf

open class V0_2(@JvmField val real: ProvidableCompositionLocal<Any?>?) {
    constructor(defaults: () -> Any?) : this(staticCompositionLocalOf<Any?> { defaults.invoke() })

    fun a(value: Any?): ProvidedValue<Any?> = real!! provides value

    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    open fun read(composer: Composer): Any? = composer.consume(real!!)
}
