// Adapter for kotlin.collections.CollectionsKt (obfuscated name t1.l_2): plus, joinToString, firstOrNull (of an Iterable, of a List), toSet, lastOrNull.
package t1

object l_2 {
    @JvmStatic fun e0(first: Collection<Any?>, second: Iterable<Any?>): List<Any?> = first + second
    @JvmStatic fun b0(items: Iterable<Any?>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?, transform: ((Any?) -> CharSequence)?, mask: Int): String =
        items.joinToString(separator, prefix ?: "", postfix ?: "", transform = transform)
    @JvmStatic fun d0(items: List<Any?>): Any? = items.firstOrNull()
    @JvmStatic fun Y(items: List<Any?>): Any? = items.firstOrNull()
    @JvmStatic fun l0(items: Iterable<Any?>): Set<Any?> = items.toSet()
    @JvmStatic fun c0(items: List<Any?>): Any? = items.lastOrNull()
}
