package app.auth

import java.util.Calendar
import java.util.Locale

object TimeBucketCodec {

    /**
     * The modulus is the start of the current hour in epoch millis, so the result changes when the
     * clock crosses an hour.
     */
    fun toBucket(millis: Long): Long = millis.mapDigits() % currentHourMillis()

    /**
     * Only minutes and smaller fields are cleared, in the default time zone.
     */
    private fun currentHourMillis(): Long {
        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.timeInMillis
    }

    // Shifts every decimal digit by an offset that depends on the digit's value.
    private fun Long.mapDigits(): Long = toString().map { c ->
        when (c) {
            '1', '7', '8' -> c.addDigit('1')
            '2' -> c.addDigit('4')
            '3', '6' -> c.addDigit('2')
            '4', '5' -> c.addDigit('3')
            '9' -> c.addDigit('0')
            else -> c.addDigit('2')
        }
    }.joinToString("").toLong()

    /**
     * Example: '2' plus '4' gives '6'. A sum above 9 has no single digit and yields '2'.
     */
    private fun Char.addDigit(other: Char): Char {
        val sum = digitToInt().plus(other.digitToInt())
        var result = '2'
        try {
            result = sum.digitToChar()
        } catch (e: Throwable) {
            // sums that are not a single digit fall back to '2'
        }
        return result
    }

}
