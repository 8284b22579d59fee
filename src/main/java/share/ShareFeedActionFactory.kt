/*
 * Each call creates a new ShareFeedAction for the given navigator.
 */
package share

import app.navigation2.Navigator

class ShareFeedActionFactory {

    fun create(navigator: Navigator) = ShareFeedAction(navigator)

}
