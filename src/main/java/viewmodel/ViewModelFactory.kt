package viewmodel

import androidx.lifecycle.ViewModelProvider

/**
 * Base of the screens' view model factories, which the graph injects by this type.
 */
abstract class ViewModelFactory : ViewModelProvider.Factory
