package ui

import android.view.View
import app.ui2.setGone as goneExtension
import app.ui2.setVisible as visibleExtension

/** Call forms of app.ui2's visibility extensions, for code that passes the view as an argument. */
fun setGone(view: View) = view.goneExtension()

fun setVisible(view: View) = view.visibleExtension()
