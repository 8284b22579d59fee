package viewmodel

/**
 * A [CreationExtras] that can be modified by the developer.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.EmptyExtras) : CreationExtras() {
    init {
        // Copies the entries once. Later set calls on either object don't change the other's map.
        values.putAll(initialExtras.values)
    }

    override fun get(key: ExtrasKey): Any? {
        return values[key]
    }

    fun set(key: ExtrasKey, value: Any?) {
        values[key] = value
    }
}
