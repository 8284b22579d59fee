package app.importing.viewmodel

import androidx.lifecycle.ViewModelProvider

/** Base of the import screen's view model factory. */
abstract class ViewModelFactory : ViewModelProvider.Factory
