// Adapter for the Kotlin compiler's outlined helpers (obfuscated name B.m_2): a hash step and string concatenation.
package B

object m_2 {
    /** The compound key hash set on a new node. */
    @JvmStatic fun m(hash: Int, composer: androidx.compose.runtime.Composer, value: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(hash)
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, setter as Function2<Any?, Int, Unit>)
    }
    @JvmStatic fun e(text: String, value: Int): String = text + value
    @JvmStatic fun c(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier
    @JvmStatic fun d(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
    @JvmStatic fun g(first: String, second: String, third: String): String = first + second + third
}
