// Adapter for Regex's findNext (invented name regex.MatchFinder; the same as a.a_2.l).
package regex

import java.util.regex.Matcher

object MatchFinder {
    @JvmStatic fun findNext(matcher: Matcher, from: Int, input: CharSequence): MatchResult? = a.a_2.l(matcher, from, input)
}
