// Adapter for the Kotlin compiler's outlined helpers (obfuscated name B.m_2): a hash step and string concatenation.
package B

object m_2 {
    @JvmStatic fun c(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier
    @JvmStatic fun d(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
    @JvmStatic fun g(first: String, second: String, third: String): String = first + second + third
}
