/*
 * Sealed event for Metrics.track; Named carries only a name.
 */
package metrics

sealed class Event {
    data class Named(val name: String) : Event()
}
