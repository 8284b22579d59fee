/*
 * Turns millisecond durations into short localized ICU MeasureFormat text, removing spaces inside
 * each unit string and joining units with one space. formatDuration picks one range by size (hours
 * with minutes, minutes only, or seconds only), while formatMinutesSeconds never shows hours.
 */
package app.ui2

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale
import java.util.concurrent.TimeUnit

fun formatDuration(millis: Long): String = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT).run {
    when {
        // For 5,400,000 ms, hours is 1 and minutes is 90 % 60 = 30, and seconds are dropped.
        millis >= TimeUnit.HOURS.toMillis(1) -> {
            val hours = TimeUnit.MILLISECONDS.toHours(millis)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
            "${format(Measure(hours, MeasureUnit.HOUR)).replace(" ", "")} ${format(Measure(minutes, MeasureUnit.MINUTE)).replace(" ", "")}"
        }
        // At 150,000 ms this gives 2 minutes, and the 30 seconds are dropped.
        millis >= TimeUnit.MINUTES.toMillis(1) -> format(Measure(TimeUnit.MILLISECONDS.toMinutes(millis) % 60, MeasureUnit.MINUTE)).replace(" ", "")
        else -> format(Measure(TimeUnit.MILLISECONDS.toSeconds(millis) % 60, MeasureUnit.SECOND)).replace(" ", "")
    }
}

fun formatMinutesSeconds(millis: Long): String = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT).run {
    when {
        millis >= TimeUnit.MINUTES.toMillis(1) -> {
            val s = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
            // Seconds are left out when there are none
            val secondsText = s.takeIf { it > 0 }?.let { seconds -> format(Measure(seconds, MeasureUnit.SECOND)).replace(" ", "") }.orEmpty()
            // Minutes are not reduced modulo 60, so 5,400,000 ms gives 90 minutes; trimEnd removes
            // the space left when secondsText is empty.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
            "${format(Measure(minutes, MeasureUnit.MINUTE)).replace(" ", "")} $secondsText".trimEnd()
        }
        else -> format(Measure(TimeUnit.MILLISECONDS.toSeconds(millis) % 60, MeasureUnit.SECOND)).replace(" ", "")
    }
}
