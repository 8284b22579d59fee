/*
 * A screen that opens a system chooser for the given intent and title.
 */
package app.navigation2

import android.content.Intent

data class Share(val intent: Intent, val title: String) : Screen()
