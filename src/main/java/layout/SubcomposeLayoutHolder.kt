package layout

import g0.q_2
import p1.f0_2

/**
 * Holds the [s_2] of a layout node and the actions that set it up.
 */
class SubcomposeLayoutHolder(
    private val policy: u0_2
) {
    constructor() : this(b0_2.a)

    private var state: s_2? = null

    /**
     * Attaches the node's state, creating and storing it on the node when it has none.
     */
    val composeAction: (f0_2, SubcomposeLayoutHolder) -> Unit = { layoutNode, _ ->
        layoutNode.let {
            // Reuses the state already stored on the node; only a node without one gets a new
            // state, stored back with w1() so later compose passes find the same instance.
            state = it.n0() ?: s_2(it, policy).also {
                layoutNode.w1(it)
            }
            requireState().B()
            requireState().J(policy)
        }
    }

    /**
     * Passes the given value on to the attached state.
     */
    val measureAction: (f0_2, q_2) -> Unit = { _, constraints ->
        requireState().I(constraints)
    }

    /**
     * Hands the state's result for the given content to the layout node.
     */
    val placeAction: (f0_2, (Any?, Any?) -> Unit) -> Unit = { layoutNode, content ->
        layoutNode.n(requireState().u(content))
    }

    /**
     * Every action except composeAction goes through here, so using one before composeAction has
     * run throws IllegalArgumentException.
     */
    private fun requireState(): s_2 =
        requireNotNull(state) { "SubcomposeLayoutState is not attached to SubcomposeLayout" }

    fun requestRemeasure() {
        requireState().z()
    }

    fun subcompose(slotId: Any?, content: (Any?, Any?) -> Unit): SlotHandle {
        return requireState().G(slotId, content)
    }

    interface SlotHandle {
        fun dispose()

        /**
         * A handle that does not override these reports zero and ignores remeasure requests.
         */
        fun count(): Int = 0

        fun forceRemeasure(index: Int, constraints: Long) {}
    }
}
