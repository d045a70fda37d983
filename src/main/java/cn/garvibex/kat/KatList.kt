package cn.garvibex.kat

/**
 * List that takes the elements of any collection, as a decoded store hands them over.
 */
class KatList<E> : Iterable<E> {

    val items: MutableList<E> = ArrayList()

    val size: Int
        get() = items.size

    operator fun get(index: Int): E = items[index]

    @Suppress("UNCHECKED_CAST")
    fun addAll(collection: Collection<*>) {
        for (item in collection) items.add(item as E)
    }

    fun add(item: E) = items.add(item)

    fun remove(item: E) = items.remove(item)

    override fun iterator(): Iterator<E> = items.iterator()
}
