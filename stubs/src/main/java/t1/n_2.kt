// Adapter for kotlin.collections.CollectionsKt (obfuscated name t1.n_2): T is collectionSizeOrDefault.
package t1

object n_2 {
    @JvmStatic fun T(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10
}
