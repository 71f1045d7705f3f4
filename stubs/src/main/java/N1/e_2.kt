// Adapter for kotlin.text.MatchResult (obfuscated name N1.e_2): a() is groupValues.
package N1

class e_2(result: MatchResult) : MatchResult by result {
    fun a(): d_2 = d_2(groupValues)
}
