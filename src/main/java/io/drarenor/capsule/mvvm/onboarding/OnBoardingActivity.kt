/*
 * Runs a short onboarding flow whose screens are driven by the SettingsViewModel's state LiveData.
 * The action button asks the view model to advance, and each observed state rewrites the title,
 * image, button text and which views are visible. DismissedState and the skip button both close
 * the activity. Tapping a theme in the list applies it at once through ThemeSelector.
 */
package io.drarenor.capsule.mvvm.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ixdatec.IxdaTecAdapter
import databinding.OnboardingBinding
import ixdatec.IxdaTecManager
import javax.inject.Inject
import app.settings.theme.DismissedState
import app.settings.theme.InitialState
import app.settings.theme.SettingsViewModel
import app.settings.theme.ThemeAppliedState
import app.settings.theme.ThemeListState
import app.theme.ThemeHelper
import ui.setGone
import ui.setVisible
import app.util.toApp
import app.ui.ViewModelFactory
import studio.goodegg.capsule.R

class OnBoardingActivity : AppCompatActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, OnBoardingActivity::class.java))
        }
    }

    /**
     * Filled by the app component injection in onCreate, which must happen before the
     * ViewModelProvider call reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var binding: OnboardingBinding
    private lateinit var viewModel: SettingsViewModel
    private lateinit var themesAdapter: IxdaTecAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme setup runs before super.onCreate, ahead of any view inflation. The dark and light
        // Haiku styles are handed to ThemeHelper here.
        IxdaTecManager.applyTheme(this)
        ThemeHelper.setDarkTheme(this, R.style.Theme_Capsule_Dark_Haiku)
        ThemeHelper.setLightTheme(this, R.style.Theme_Capsule_Light_Haiku)
        super.onCreate(savedInstanceState)
        // Injection has to come before viewModelFactory is first read below. Reading the lateinit
        // earlier would throw UninitializedPropertyAccessException.
        toApp().appComponent.injectOnBoardingActivity(this)
        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model is scoped to this activity through ViewModelProvider, so it outlives a
        // recreate() triggered by a theme pick.
        viewModel = ViewModelProvider(this, viewModelFactory)[SettingsViewModel::class.java]
        themesAdapter = IxdaTecAdapter(this)
        // Picking an item applies its IxdaTec at once, which may recreate this activity.
        themesAdapter.onItemClick = { item, _ ->
            ThemeSelector.apply(this@OnBoardingActivity, item.second)
        }
        binding.onboardingList.adapter = themesAdapter
        // The observer is bound to this activity's lifecycle, so a restarted activity receives the
        // latest state again.
        viewModel.state.observe(this) { state ->
            when (state) {
                // The first screen keeps the theme list hidden; the list only appears in
                // ThemeListState.
                InitialState -> {
                    binding.titleText.setText(getString(R.string.onboarding_welcome_text))
                    binding.imageView.setImageResource(R.drawable.onboard_subscribe)
                    binding.actionButton.setText(getString(R.string.select_theme_text))
                    setGone(binding.onboardingList)
                }
                is ThemeListState -> {
                    binding.actionButton.setText(getString(R.string.next_text))
                    // Changes made after this call inside the container animate, such as the list
                    // appearing and the info text going away. The button text set just before it
                    // does not animate.
                    TransitionManager.beginDelayedTransition(binding.container)
                    binding.imageView.setImageResource(R.drawable.moonlight_onboard)
                    // The adapter's items are taken from the state's theme list.
                    themesAdapter.items = state.themes
                    setGone(binding.onboardingInfoText)
                    setVisible(binding.onboardingList)
                    binding.titleText.setText(getString(R.string.onboarding_select_theme))
                }
                is ThemeAppliedState -> {
                    // The thanks screen shows the info text again and hides the list.
                    TransitionManager.beginDelayedTransition(binding.container)
                    binding.titleText.setText(getString(R.string.onboarding_thanks_text))
                    binding.imageView.setImageResource(R.drawable.onboard_subscribe)
                    binding.onboardingInfoText.setText(getString(R.string.onboarding_thanks_info_text))
                    binding.actionButton.setText(getString(R.string.done_text))
                    setVisible(binding.onboardingInfoText)
                    setGone(binding.onboardingList)
                }
                is DismissedState -> finish()
            }
        }
        binding.actionButton.setOnClickListener {
            // The activity does not pick the next state; the view model decides it, and the
            // observer above renders it.
            viewModel.dispatchState()
        }
        binding.skipButton.setOnClickListener {
            finish()
        }
    }
}
