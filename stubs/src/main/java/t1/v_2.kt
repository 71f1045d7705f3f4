// Adapter for kotlin.collections.EmptySet (obfuscated name t1.v_2): d is the empty set.
package t1

object v_2 {
    @JvmField val d: Set<Any?> = emptySet()
}
