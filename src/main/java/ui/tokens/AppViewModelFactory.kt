package ui.tokens

import androidx.lifecycle.ViewModelProvider

/** Base of the app's view model factories handed out by AppModule. */
abstract class AppViewModelFactory : ViewModelProvider.Factory
