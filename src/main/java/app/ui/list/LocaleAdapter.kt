/*
 * Lists selectable locales, each a flag, a display name and a code, using LicenseAdapter's holder
 * and row layout. The row whose code equals selectedCode shows a checkmark label in the accent
 * color. Tapping a row passes its code and view to the registered listener. setSelectedCode
 * redraws every row so that the label moves.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import studio.goodegg.capsule.R

class LocaleAdapter : RecyclerView.Adapter<LicenseAdapter.LicenseHolder>() {

    private var listener: ((String, View) -> Unit)? = null

    /**
     * Triples of flag emoji, label and code. The first entry's code LOCALE is paired with the
     * phone-locale label instead of a country, and it is also the default selection.
     */
    private val items = listOf<Triple<String, String, String>>(
        Triple("🌍", "Use Phone Locale", "LOCALE"),
        Triple("🇦🇺", "Australia", "AU"),
        Triple("🇨🇦", "Canada", "CA"),
        Triple("🇨🇳", "China", "CN"),
        Triple("🇫🇷", "France", "FR"),
        Triple("🇩🇪", "Germany", "DE"),
        Triple("🇮🇪", "Ireland", "IE"),
        Triple("🇮🇹", "Italy", "IT"),
        Triple("🇯🇵", "Japan", "JP"),
        Triple("🇳🇱", "Netherlands", "NL"),
        Triple("🇷🇺", "Russia", "RU"),
        Triple("🇸🇬", "Singapore", "SG"),
        Triple("🇪🇸", "Spain", "ES"),
        Triple("🇰🇷", "South Korea", "KR"),
        Triple("🇸🇪", "Sweden", "SE"),
        Triple("🇬🇧", "United Kingdom", "GB"),
        Triple("🇺🇸", "USA", "US"),
        Triple("🇩🇰", "Denmark", "DK"),
        Triple("🇳🇿", "New Zealand", "NZ"),
        Triple("🇺🇦", "Ukraine", "UA"),
        Triple("🇦🇹", "Austria", "AT"),
        Triple("🇱🇧", "Lebanon", "LB"),
        Triple("🇳🇴", "Norway", "NO"),
        Triple("🇵🇱", "Poland", "PL"),
        Triple("🇵🇹", "Portugal", "PT"),
        Triple("🇷🇴", "Romania", "RO"),
        Triple("🇶🇦", "Qatar", "QA"),
        Triple("🇿🇦", "South Africa", "ZA"),
        Triple("🇧🇪", "Belgium", "BE"),
        Triple("🇨🇭", "Switzerland", "CH")
    )

    private var selectedCode = "LOCALE"

    fun setListener(value: ((String, View) -> Unit)?) {
        listener = value
    }

    fun setSelectedCode(value: String) {
        selectedCode = value
        // A full refresh is used because both the previously selected row and the newly selected
        // row change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseAdapter.LicenseHolder =
        LicenseAdapter.LicenseHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_open_source_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: LicenseAdapter.LicenseHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = "${item.first} ${item.second}"
        // The accent color is applied on every bind, whatever the selection. Unselected rows get
        // empty text, so a recycled holder does not keep an old checkmark.
        TextViewStyles.applyAccent(holder.licenseView)
        holder.licenseView.text = if (item.third == selectedCode) "Selected ✓" else ""
        holder.itemView.setOnClickListener {
            listener?.invoke(item.third, holder.itemView)
        }
    }
}
