// Adapter for kotlin.collections.CollectionsKt (obfuscated name t1.m_2): Q is listOf, S throws the index overflow, P is lastIndex.
package t1

object m_2 {
    @JvmStatic fun Q(elements: Array<Any?>): List<Any?> = listOf(*elements)
    @JvmStatic fun P(items: List<Any?>): Int = items.lastIndex
    @JvmStatic fun S(): Nothing = throw ArithmeticException("Index overflow has happened.")
}
