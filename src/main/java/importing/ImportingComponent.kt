package importing

import app.podcast.importer.ImportFragment

/**
 * Implemented by the application; fills the injectable members of an ImportFragment.
 */
interface ImportingComponent {
    fun inject(fragment: ImportFragment)
}
