/*
 * Sets up a word BreakIterator for the given locale over a window of the text. The window widens
 * start..end by MAX_SEGMENT_LENGTH on each side and is clamped to the text bounds.
 */
package app.text

import java.text.BreakIterator
import java.util.Locale
import w1.g_2

class TextSegmentIterator(
    private val text: CharSequence,
    start: Int,
    end: Int,
    locale: Locale
) {
    private val breakIterator = BreakIterator.getWordInstance(locale)
    private val start: Int
    private val end: Int

    init {
        require(start >= 0 && start <= text.length) { "input start index is outside the CharSequence" }
        require(end >= 0 && end <= text.length) { "input end index is outside the CharSequence" }

        // With start 10, end 100 and length 120, the window is 0..120, because 10−50 clamps to 0
        // and 100+50 clamps to 120.
        this.start = Math.max(0, start - MAX_SEGMENT_LENGTH)
        this.end = Math.min(text.length, end + MAX_SEGMENT_LENGTH)
        breakIterator.setText(g_2(text, this.start, this.end))
    }

    companion object {
        private const val MAX_SEGMENT_LENGTH = 50
    }
}
