// Adapter for a Compose helper outlined by the compiler (obfuscated name B.m_2): m sets the compound key hash on a new node.
package B

object m_2 {
    /** The compound key hash set on a new node. */
    @JvmStatic fun m(hash: Int, composer: androidx.compose.runtime.Composer, value: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(hash)
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, setter as Function2<Any?, Int, Unit>)
    }
}
