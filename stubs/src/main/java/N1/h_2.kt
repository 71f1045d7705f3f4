// Adapter for kotlin.text.Regex (obfuscated name N1.h_2; the real one is final): b is matches.
package N1

import java.util.regex.Pattern

class h_2(val regex: Regex) {
    constructor(pattern: String) : this(Regex(pattern))
    constructor(pattern: Pattern) : this(pattern.toRegex())

    fun b(input: CharSequence): Boolean = regex.matches(input)
    fun matches(input: CharSequence): Boolean = regex.matches(input)
    fun replace(input: CharSequence, replacement: String): String = regex.replace(input, replacement)
}
