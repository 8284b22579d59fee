package scheduling

import java.util.concurrent.TimeUnit

/**
 * Defaults for the scheduled subscription sync.
 */
object ScheduleDefaults {

    /**
     * The last-notified date of a podcast that has none stored yet: a week ago, so its first sync
     * notifies only episodes from the past week.
     */
    fun defaultLastNotified(): Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
}
