// Adapter for kotlin stdlib helpers (obfuscated name a.a_2): l is Regex's findNext (private in kotlin.text); Q is Compose's rememberSaveable.
package a

import java.util.regex.Matcher

object a_2 {
    @JvmStatic fun l(matcher: Matcher, from: Int, input: CharSequence): MatchResult? =
        matcher.pattern().toRegex().find(input, from)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic @androidx.compose.runtime.Composable
    fun Q(inputs: Array<Any?>, saver: z.s_2? = null, init: () -> Any?): Any? =
        androidx.compose.runtime.saveable.rememberSaveable<Any>(*inputs, saver = (saver?.real ?: androidx.compose.runtime.saveable.autoSaver<Any>()) as androidx.compose.runtime.saveable.Saver<Any, Any>) { init.invoke()!! }
}
