/*
 * Inflates the onboarding and import layouts under a themed context and asserts that every view
 * the two bindings expose is non-null. The theme wrapper lets views that read theme attributes
 * inflate. OnboardingBinding comes from inflate, while ImportBinding comes from bind on a layout
 * inflated with no parent. A view missing from either layout fails the test, either inside the
 * binding call or at assertNotNull.
 */
package databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import app.databinding.ImportBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import studio.goodegg.capsule.R

/** The onboarding and import layouts hold every view their bindings hand out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsLayoutsTest {
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Capsule_Light_Haiku)
    )

    @Test
    fun bindingsFindTheirViews() {
        val onboarding = OnboardingBinding.inflate(inflater)
        listOf<View?>(onboarding.imageView, onboarding.titleText, onboarding.onboardingInfoText,
            onboarding.onboardingList, onboarding.actionButton, onboarding.skipButton).forEach(::assertNotNull)
        val import = ImportBinding.bind(inflater.inflate(R.layout.fragment_import, null))
        listOf<View?>(import.importExportButtons, import.selectImportButton, import.startButton, import.loadingSpinner,
            import.importItemsContainer, import.secondaryButton, import.importList, import.actionButton,
            import.successView).forEach(::assertNotNull)
    }
}
