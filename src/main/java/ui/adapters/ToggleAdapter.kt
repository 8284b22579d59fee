package ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Subscription
import app.ui2.AdapterListDelegate
import app.ui2.DiffCallback
import app.ui2.ImageLoader.loadImage
import app.ui2.inflateView
import app.ui2.setTextIfChanged
import studio.goodegg.capsule.R

/**
 * The adapter is its own DiffCallback, so list diffs go through getChangePayload.
 */
class ToggleAdapter : RecyclerView.Adapter<ToggleAdapter.ToggleViewHolder>(), DiffCallback<Subscription> {

    private val subsDelegate = AdapterListDelegate<Subscription>(this, this)

    var subs: List<Subscription> by subsDelegate
    var onToggle: ((sub: Subscription, subscribe: Boolean, button: CompoundButton) -> Unit)? = null

    // during calculation of diff we determine if, and which properties have changed between
    // old and new representation of the same item. the 'delta' which is represented by the
    // return type of the method will be used to partial update View instead of invoking
    // whole View rebinding
    override fun getChangePayload(oldItem: Subscription, newItem: Subscription): Any? = when {
        // Only a notify change gives a payload, the new Boolean. Any other change gives null,
        // and the payload bind falls back to a full rebind.
        oldItem.notify != newItem.notify -> newItem.notify
        else -> null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ToggleViewHolder(parent.inflateView(R.layout.view_toggle_item))

    override fun getItemCount() = subs.size

    override fun onBindViewHolder(holder: ToggleViewHolder, position: Int) {
        holder.bindSubscription(subs[position], onToggle)
    }

    override fun onBindViewHolder(holder: ToggleViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read. An empty list or a non-Boolean payload leads to a full
        // rebind.
        val toggled = payloads.getOrNull(0) as? Boolean
        if (toggled != null) {
            holder.setToggled(toggled)
            return
        }
        onBindViewHolder(holder, position)
    }

    inner class ToggleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val toggleSwitch = itemView.findViewById<Switch>(R.id.toggle)
        private val titleView = itemView.findViewById<TextView>(R.id.item_title)
        private val imageView = itemView.findViewById<ImageView>(R.id.image)
        private var checkedListener: CompoundButton.OnCheckedChangeListener? = null

        fun bindSubscription(sub: Subscription, toggleListener: ToggleListener?) {
            titleView.setTextIfChanged(sub.title)
            imageView.loadImage(sub.imageUrl, TOGGLE_IMAGE_SIZE)
            // Cleared before isChecked is set, so restoring a recycled row's state does not fire
            // onToggle.
            toggleSwitch.setOnCheckedChangeListener(null)
            toggleSwitch.isChecked = sub.notify
            // The listener captures this sub, so a recycled row reports the item it is currently
            // bound to.
            checkedListener = CompoundButton.OnCheckedChangeListener { button, toggled ->
                toggleListener?.invoke(sub, toggled, button)
            }
            toggleSwitch.setOnCheckedChangeListener(checkedListener)
        }

        fun setToggled(toggled: Boolean) {
            // Like bindSubscription, the listener is detached while the value is set, so a changed
            // value does not reach onToggle.
            toggleSwitch.setOnCheckedChangeListener(null)
            toggleSwitch.isChecked = toggled
            toggleSwitch.setOnCheckedChangeListener(checkedListener)
        }
    }

    private companion object {
        const val TOGGLE_IMAGE_SIZE = 200
    }
}

/**
 * Same signature as onToggle, so onToggle can be passed straight to bindSubscription.
 */
private typealias ToggleListener = (sub: Subscription, subscribe: Boolean, button: CompoundButton) -> Unit
