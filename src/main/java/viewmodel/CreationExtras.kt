package viewmodel

/**
 * A map of information for creating a view model.
 *
 * This class is a key-values map with [ExtrasKey] as the key's type and [Any]
 * the value's type. Keys are unique: every [set][MutableCreationExtras.set] call
 * overrides the previous value.
 */
abstract class CreationExtras {

    /**
     * Key for CreationExtras.
     */
    interface ExtrasKey

    /**
     * Holds the entries that MutableCreationExtras copies at construction. EmptyExtras never
     * writes to it, so its map stays empty.
     */
    internal val values: MutableMap<ExtrasKey, Any?> = mutableMapOf()

    /**
     * Returns an element associated with the given key.
     *
     * @param key the key of the desired element
     * @return an element or `null` is key isn't in the map.
     */
    abstract operator fun get(key: ExtrasKey): Any?

    /**
     * An empty CreationExtras.
     */
    object EmptyExtras : CreationExtras() {
        // Ignores the map and returns null for every key.
        override fun get(key: ExtrasKey): Any? {
            return null
        }
    }
}
