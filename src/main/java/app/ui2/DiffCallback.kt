package app.ui2

/**
 * What an adapter tells AdapterListDelegate about its rows: the payload for a changed row (null
 * rebinds it in full) and whether two rows hold the same content.
 */
interface DiffCallback<T> {
    fun getChangePayload(oldItem: T, newItem: T): Any? = null

    fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
