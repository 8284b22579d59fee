package app.relocation

import i2.q_2
import z0.h_2
import z0.m_2

/**
 * Node that registers itself with a [RequesterRegistry] so it can be brought into view.
 */
class BringIntoViewRequesterNode(
    private var requester: TokenRepository
) : RelocationChildNode() {
    private fun removeFromRequester() {
        // Only a RequesterRegistry keeps registrations; any other requester has nothing to remove.
        val local = requester as? RequesterRegistry ?: return
        val registered = local.requesters
        registered.s(this)
    }

    /**
     * Re-registers on attach, restoring the entry that onDetach removed.
     */
    override fun onAttach() {
        // Register with the current requester
        setRequester(requester)
    }

    override fun onDetach() {
        removeFromRequester()
    }

    /**
     * Bring this child into view. See [TokenRepository.bringIntoView] for more details.
     */
    suspend fun bringIntoView(localRect: h_2?) {
        val parent = findRelocationParent()
        // A node without layout coordinates cannot be placed, so the request is dropped.
        val coordinates = findLayoutCoordinates() ?: return
        parent.bringChildIntoView(coordinates) {
            // Without an explicit rect, the whole bounds of this node are used
            val retry = localRect
                ?: findLayoutCoordinates()?.let { m_2.c(q_2.c(it.a())) }
            retry
        }
    }

    /**
     * Sets a new [requester] and moves any existing registration to the new one.
     */
    fun setRequester(newRequester: TokenRepository) {
        // Runs while requester still points at the old one, so the node is never left registered
        // in both.
        removeFromRequester()
        val local = newRequester as? RequesterRegistry
        if (local != null) {
            local.requesters.b(this)
        }
        requester = newRequester
    }
}
