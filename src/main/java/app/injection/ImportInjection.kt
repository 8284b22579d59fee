package app.injection

import app.podcast.importer.ImportFragment
import importing.ImportComponent

/**
 * Injects the fragment through the application, which implements ImportComponent.
 */
fun inject(fragment: ImportFragment) {
    (fragment.requireContext().applicationContext as ImportComponent).inject(fragment)
}
