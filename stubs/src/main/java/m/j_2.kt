// Adapter for the Kotlin compiler's outlined hash step (obfuscated name m.j_2).
package m

object j_2 {
    @JvmStatic fun a(value: Int, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier
}
