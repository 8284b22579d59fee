/*
 * Shows a fixed list of open-source library names with their license names in a RecyclerView. Each
 * row inflates view_open_source_item, and a LicenseHolder fills its two text views from one
 * name-to-license pair; LocaleAdapter reuses this holder and layout for its own rows.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import studio.goodegg.capsule.R

class LicenseAdapter : RecyclerView.Adapter<LicenseAdapter.LicenseHolder>() {

    /**
     * Pairs of display name to license name; list order is row order, and the list size is the
     * item count.
     */
    private val licenses = listOf(
        "Feather Icons by @sampledev" to "MIT",
        "Dagger" to "Apache License 2.0",
        "IxdaTec" to "Apache License 2.0",
        "Retrofit" to "Apache License 2.0",
        "OkHttp" to "Apache License 2.0",
        "RxJava" to "Apache License 2.0",
        "RxKotlin" to "Apache License 2.0",
        "RxAndroid" to "Apache License 2.0",
        "Picasso" to "Apache License 2.0",
        "Moshi" to "Apache License 2.0",
        "RxBinding Kotlin" to "Apache License 2.0",
        "Kotlinx.Coroutines" to "Apache License 2.0",
        "ExoPlayer" to "Apache License 2.0",
        "okhttp-staleiferror-interceptor by PeelTechnologies" to "Apache License 2.0",
        "PackageValidator, Uamp" to "Apache License 2.0"
        )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LicenseHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_open_source_item, parent, false)
    )

    override fun getItemCount() = licenses.size

    override fun onBindViewHolder(holder: LicenseHolder, position: Int) {
        holder.bind(licenses[position])
    }

    /**
     * Both text views are looked up once when the holder is built, so bind only assigns text; the
     * inflated layout must contain main_text and secondary_text.
     */
    class LicenseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(texts: Pair<String, String>) {
            nameView.text = texts.first
            licenseView.text = texts.second
        }

        val nameView: TextView = itemView.findViewById<TextView>(R.id.main_text)
        val licenseView: TextView = itemView.findViewById<TextView>(R.id.secondary_text)
    }
}
