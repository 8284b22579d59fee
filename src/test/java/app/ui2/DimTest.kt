package app.ui2

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A view dimmed one way and undimmed the other is drawn at full strength again. */
@RunWith(RobolectricTestRunner::class)
class DimTest {

    @Test
    fun undimClearsADimMadeEitherWay() {
        val view = View(ApplicationProvider.getApplicationContext())
        view.dimAndSetEnabled()
        view.undimAndEnable(true)
        assertEquals(1f, view.alpha)

        view.dimAndSetEnabled(true)
        view.undimAndEnable()
        assertNull(view.animation)
    }
}
