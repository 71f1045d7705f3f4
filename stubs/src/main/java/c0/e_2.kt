// Adapter for kotlin.collections.CollectionsKt (obfuscated name c0.e_2): I is listOf(one element).
package c0

object e_2 {
    @JvmStatic fun I(element: Any?): List<Any?> = listOf(element)
}
