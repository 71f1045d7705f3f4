// Adapter for kotlin.ranges.IntRange (obfuscated name K1.b_2; the real one is final).
package K1

class b_2(val range: IntRange) : Iterable<Int> {
    override fun iterator(): Iterator<Int> = c_2(range.iterator())
}
