/*
 * Shows a list of themes as ListRowView rows in a RecyclerView, each theme paired with a flag that
 * decides whether its dollar action button appears. Taps are forwarded to a caller-set callback
 * with the bound pair. Each bind asks IxdaTecManager, through the activity, which theme is
 * selected or whether auto is on, so a row's highlight reflects that state only as of its last
 * bind.
 */
package app.ixdatec

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listrow.ListRowView
import ixdatec.IxdaTec
import ixdatec.IxdaTecManager
import app.ui2.setGone
import app.ui2.setVisible
import studio.goodegg.capsule.R

internal class IxdaTecAdapter(
    private val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list replaces it whole and calls notifyDataSetChanged, so every visible row
     * rebinds with no diffing or animation.
     */
    internal var items: List<Pair<Boolean, IxdaTec>> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * When null, row taps do nothing.
     */
    internal var onItemClick: ((Pair<Boolean, IxdaTec>, View) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as IxdaTecViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = IxdaTecViewHolder(
        ListRowView.create(parent.context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    )

    inner class IxdaTecViewHolder(
        view: ListRowView
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val ixdaTecView: ListRowView = view

        // Set by bind before the row can be shown and tapped, so onClick always finds it
        // initialised.
        private lateinit var item: Pair<Boolean, IxdaTec>

        init {
            view.setOnClickListener(this)
        }

        fun bind(ixdaTec: Pair<Boolean, IxdaTec>) {
            item = ixdaTec
            val theme = ixdaTec.second

            ixdaTecView.themeId = theme.themeId
            ixdaTecView.title.text = theme.name
            ixdaTecView.actionButton.setImageResource(R.drawable.ic_dollar)
            ixdaTecView.actionButton.let {
                if (item.first) it.setVisible() else it.setGone()
            }
            // asAuto matches any name containing "auto", such as "Auto dark", while the highlight
            // below matches only the exact name "auto".
            ixdaTecView.asAuto = theme.name.contains("auto", ignoreCase = true)

            // With auto selected, only the exact "auto" row is highlighted; otherwise the row
            // whose themeId equals the selected id is, unless that row is named "auto".
            if (IxdaTecManager.isAutoSelected(activity)) {
                ixdaTecView.highlight = theme.name.equals("auto", ignoreCase = true)
            } else {
                ixdaTecView.highlight =
                    IxdaTecManager.selectedThemeId(activity) == theme.themeId &&
                        !theme.name.equals("auto", ignoreCase = true)
            }
        }

        override fun onClick(v: View) {
            onItemClick?.invoke(item, v)
        }
    }
}
