/*
 * Lets an ImportFragment inject itself through the application context, cast to
 * ImportingComponent.
 */
package importing

import app.podcast.importer.ImportFragment

object ImportingUtils {

    fun ImportFragment.inject() {
        (requireActivity().applicationContext as ImportingComponent).inject(this)
    }

}
