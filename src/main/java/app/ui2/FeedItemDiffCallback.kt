/*
 * DiffUtil callback over two untyped lists: items match by Identifiable id, contents match by
 * equals, and change payloads come from an optional DiffCallback. Instances are built only through
 * Factory.create.
 */
package app.ui2

import androidx.recyclerview.widget.DiffUtil
import app.files.Identifiable

class FeedItemDiffCallback private constructor(
    private val oldItems: List<Any>,
    private val newItems: List<Any>,
    private val callback: DiffCallback<Any>?,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int =
        oldItems.size

    override fun getNewListSize(): Int =
        newItems.size

    /**
     * Every element of both lists must implement Identifiable, or this cast throws
     * ClassCastException during the diff.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        (oldItems[oldItemPosition] as Identifiable).id == (newItems[newItemPosition] as Identifiable).id


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    /**
     * With no callback the payload is null, so DiffUtil reports the change without a payload.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        callback?.getChangePayload(oldItems[oldItemPosition], newItems[newItemPosition])

    companion object Factory {
        fun create(
            oldItems: List<Any>,
            newItems: List<Any>,
            callback: DiffCallback<Any>?,
        ): FeedItemDiffCallback =
            FeedItemDiffCallback(oldItems, newItems, callback)
    }
}
