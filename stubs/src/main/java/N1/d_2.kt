// Adapter for the groupValues list of kotlin.text.MatchResult (obfuscated name N1.d_2).
package N1

class d_2(values: List<String>) : List<String> by values
