package onboarding;

import app.ui.ViewModelFactory;
import io.drarenor.capsule.mvvm.onboarding.OnBoardingActivity;

/**
 * Static setters called by ComponentImpl. Each writes one OnBoardingActivity field directly.
 */
public abstract class OnBoardingInjector {
  public static void injectViewModelFactory(OnBoardingActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
