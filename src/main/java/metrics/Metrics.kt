package metrics

/**
 * Records what the user does, for usage reports.
 */
interface Metrics {
    fun track(event: Event)
}
