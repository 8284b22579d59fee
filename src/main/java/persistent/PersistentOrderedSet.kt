/*
 * An ordered set that keeps insertion order. A hash map gives each element a Links entry naming
 * its neighbours, and the set also holds its first and last elements. Each add or remove builds a
 * new set from the map returned by put and remove. Lookups and size go straight to the map, and
 * iteration walks the links from first.
 */
package persistent

import immutable.PersistentSet
import immutableinternal.Sentinel
import immutablemap.PersistentHashMap

class PersistentOrderedSet(
  private val first: Any?,
  private val last: Any?,
  private val map: PersistentHashMap<Any?, Links>
) : AbstractSet<Any?>(),
  PersistentSet<Any?> {

  override val size: Int
    get() = map.size

  override fun add(element: Any?): PersistentSet<Any?> {
    // Adding an element that is already present returns the same set, so its position stays where
    // it was first inserted.
    if (map.containsKey(element)) return this
    return if (isEmpty()) {
      // The first element gets empty Links and becomes both first and last.
      val newMap = map.put(element, Links())
      PersistentOrderedSet(element, element, newMap)
    } else {
      val oldLast = last
      val oldLinks = map[oldLast]
      // For example, adding c to [a, b] makes b link forward to c and c link back to b.
      val newMap =
        map.put(oldLast, oldLinks!!.withNext(element))
          .put(element, Links(oldLast))
      PersistentOrderedSet(first, element, newMap)
    }
  }

  override fun contains(element: Any?): Boolean = map.containsKey(element)

  override fun iterator(): Iterator<Any?> = OrderedSetIterator(first, map)

  override fun remove(element: Any?): PersistentSet<Any?> {
    val links = map[element] ?: return this

    var newMap = map.remove(element)
    if (links.hasPrevious()) {
      val previousLinks = newMap[links.previous()]!!
      newMap = newMap.put(links.previous(), previousLinks.withNext(links.next()))
    }
    if (links.hasNext()) {
      val nextLinks = newMap[links.next()]!!
      newMap = newMap.put(links.next(), nextLinks.withPrevious(links.previous()))
    }

    // Removing the head makes its successor the new first, and removing the tail makes its
    // predecessor the new last.
    val newFirst = if (links.hasPrevious()) first else links.next()
    val newLast = if (links.hasNext()) last else links.previous()
    return PersistentOrderedSet(newFirst, newLast, newMap)
  }

  companion object {

    private val EMPTY =
      PersistentOrderedSet(Sentinel, Sentinel, PersistentHashMap.empty())

    fun empty(): PersistentSet<Any?> {
      return EMPTY
    }
  }
}
