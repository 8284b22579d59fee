/*
 * Forwards a bring-into-view request to each BringIntoViewRequesterNode in requesters, in order.
 * Each suspending call completes before the next one starts, and with no nodes nothing happens.
 */
package app.relocation

import z0.h_2

/**
 * Requester that forwards bring-into-view requests to every registered
 * [BringIntoViewRequesterNode].
 */
internal class RequesterRegistry : TokenRepository {
    val requesters =
        i0.d_2<BringIntoViewRequesterNode>(arrayOfNulls(16), 0)

    override suspend fun bringIntoView(localRect: h_2?) {
        val node = requesters.l()
        val values_count = requesters.m()
        if (values_count <= 0) {
            return
        }
        for (i in 0 until values_count)
            (node[i] as BringIntoViewRequesterNode).bringIntoView(localRect)
    }
}
