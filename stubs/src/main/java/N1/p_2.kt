// Adapter for kotlin.text.StringsKt (obfuscated name N1.p_2): replace, startsWith and number parsing.
package N1

object p_2 {
    @JvmStatic fun e0(text: String, old: String, new: String): String = text.replace(old, new)
    @JvmStatic fun d0(text: String, old: Char, new: Char): String = text.replace(old, new)
    @JvmStatic fun f0(text: String, prefix: String): Boolean = text.startsWith(prefix)
    @JvmStatic fun g0(text: String): Int? = text.toIntOrNull()
    @JvmStatic fun h0(text: String): Long? = text.toLongOrNull()
}
