/*
 * Shows a popup menu, anchored to the end of a view, with one item per CountryFlags entry plus a
 * default entry, and hands the picked item's condensed title to the callback.
 */
package app.discovery.ui

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.util.CountryFlags

class LocaleMenuPopup {

    fun showLocaleMenu(anchorView: View, action: (String) -> Unit) {
        val popup = PopupMenu(anchorView.context, anchorView, Gravity.END).apply {
            CountryFlags.flags.forEach { text, flag ->
                menu.add("$text $flag").apply {
                    // The condensed title keeps the bare key, so the callback gets it without the
                    // flag.
                    this.titleCondensed = text
                }
            }
            menu.add("Default 🌍").apply {
                // Picking the default entry passes "LOCALE" to the callback.
                this.titleCondensed = "LOCALE"
            }
            setOnMenuItemClickListener { menuItem ->
                action(menuItem.titleCondensed.toString())
                true
            }
        }

        popup.show()
    }
}
