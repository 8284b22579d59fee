/*
 * Checks formatDuration and formatMinutesSeconds under a US English locale, so the unit labels are
 * English; inputs are milliseconds, 3,900,000 ms giving 1hr 5min.
 */
package app.ui2

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS")
class DurationFormatTest {
    @Test
    fun formatsHoursAndMinutesOrSeconds() {
        assertEquals("1hr 5min", formatDuration(3_900_000))
        assertEquals("45sec", formatDuration(45_000))
    }

    @Test
    fun formatsWholeMinutesPastAnHourWithNoTrailingSpace() {
        assertEquals("90min", formatMinutesSeconds(5_400_000))
    }
}
