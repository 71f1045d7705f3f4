// Adapter for kotlin.collections.builders.ListBuilder (invented name builders.ItemList): filled, then build() hands it out read-only.
package builders

class ItemList<E>(initialCapacity: Int) : ArrayList<E>(initialCapacity) {
    fun build(): List<E> = buildList { addAll(this@ItemList) }
}
