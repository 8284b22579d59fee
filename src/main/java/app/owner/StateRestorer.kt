/*
 * Wires a SavedStateRegistry to the owner's lifecycle and forwards restore and save requests to
 * it. Attaching needs the owner to still be INITIALIZED. performRestore attaches on its first call
 * if that has not happened yet, and must run before the owner reaches STARTED. performSave hands
 * the bundle straight to the registry.
 */
package app.owner

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

class StateRestorer private constructor(private val owner: SavedStateRegistryOwner) {
    val registryController = SavedStateRegistry()
    /**
     * Set once performAttach has run, so that performRestore attaches at most once through its own
     * call.
     */
    private var restored = false

    fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        lifecycle.addObserver(Recreator(owner))
        registryController.performAttach(lifecycle)
        restored = true
    }

    fun performRestore(savedState: Bundle?) {
        if (!restored) {
            performAttach()
        }

        val lifecycle = owner.lifecycle
        // Checked after the attach step, so a restore that comes late fails here instead of
        // reaching the registry.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }

        registryController.performRestore(savedState)
    }

    fun performSave(outBundle: Bundle) {
        registryController.performSave(outBundle)
    }

    companion object {
        /**
         * Creates new [StateRestorer] using current component [owner].
         * @param owner of the current instance of component.
         * @return created state restorer.
         */
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner): StateRestorer {
            return StateRestorer(owner)
        }
    }
}
