// Adapter for kotlin.text.StringsKt (obfuscated name N1.i_2): the string functions the app calls.
package N1

object i_2 {
    @JvmStatic fun q0(text: CharSequence): List<String> = text.lines()
    @JvmStatic fun w0(text: CharSequence): CharSequence = text.trim()
    @JvmStatic fun v0(text: String, n: Int): String = text.take(n)
    @JvmStatic fun s0(text: String, delimiter: String, missing: String): String = text.substringAfter(delimiter, missing)
    @JvmStatic fun i0(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
    @JvmStatic fun j0(text: CharSequence, char: Char): Boolean = text.contains(char)
    @JvmStatic fun l0(text: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean): Int = text.indexOf(string, startIndex, ignoreCase)
    @JvmStatic fun m0(text: CharSequence, char: Char, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(char, if (mask and 2 != 0) 0 else startIndex, mask and 4 == 0 && ignoreCase)
    @JvmStatic fun n0(text: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(string, if (mask and 2 != 0) 0 else startIndex, mask and 4 == 0 && ignoreCase)
    @JvmStatic fun p0(text: CharSequence, char: Char): Int = text.lastIndexOf(char)
    @JvmStatic fun t0(text: String, delimiter: Char, missing: String): String = text.substringAfterLast(delimiter, missing)
    @JvmStatic fun u0(text: String, delimiter: Char): String = text.substringBefore(delimiter)
}
