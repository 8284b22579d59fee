/*
 * Stores the listeners attached to one view.
 */
package app.ui.listeners

internal class ListenerRegistry {
    private val listeners = ArrayList<ViewTagListener>()

    /**
     * Duplicates are kept; removal drops only the first match and ignores unknown listeners.
     */
    fun addListener(listener: ViewTagListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ViewTagListener) {
        listeners.remove(listener)
    }
}
