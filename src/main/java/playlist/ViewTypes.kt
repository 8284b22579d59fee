package playlist

import studio.goodegg.capsule.R

/**
 * The queue list's view types, each the layout its rows inflate.
 */
object ViewTypes {
    val QUEUE_ITEM = R.layout.view_queue_item
    val HEADING = R.layout.view_queue_heading
    val CURRENT_ITEM = R.layout.view_queue_current_item
}
