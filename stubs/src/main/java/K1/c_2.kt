// Adapter for kotlin.ranges.IntProgressionIterator (obfuscated name K1.c_2): f is hasNext, a() is nextInt.
package K1

class c_2(private val real: IntIterator) : IntIterator() {
    @JvmField var f: Boolean = real.hasNext()

    fun a(): Int = real.nextInt().also { f = real.hasNext() }

    override fun hasNext(): Boolean = f
    override fun nextInt(): Int = a()
}
