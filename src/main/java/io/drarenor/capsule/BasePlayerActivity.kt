/*
 * Base activity that adds a player controls fragment and lets subclasses slide the controls
 * container in or out. onCreate applies the theme and the view-tree owners; onPostCreate then adds
 * the controls fragment and picks up the container and its behaviour. Every touch is offered to
 * the player first. The lateinit fields are assigned only in onPostCreate, so a touch or a
 * slideControls call before then throws.
 */
package io.drarenor.capsule

import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.setViewTreeLifecycleOwner
import io.drarenor.capsule.widgets.HideBottomScrollingBehaviour
import player.ui.PlayerFragment
import app.util.addControlsFragment
import capsule.di.SizeTable
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import studio.goodegg.capsule.R
import ixdatec.IxdaTecManager

abstract class BasePlayerActivity : AppCompatActivity(){

    private lateinit var playerView: PlayerFragment
    private lateinit var playerScrollBehaviour: HideBottomScrollingBehaviour<View>
    private lateinit var controlsContainer: CoordinatorLayout


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        playerView.handleTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Fakes a nested pre-scroll of dy +1000 for slideUp or -1000 otherwise, passing the container
     * as coordinator, child and target, with touch type 0. This lets the behaviour move the
     * controls as if the user had scrolled.
     */
    protected fun slideControls(slideUp: Boolean){
        playerScrollBehaviour.onNestedPreScroll(
            controlsContainer,
            controlsContainer,
            controlsContainer,
            0, if (slideUp) 1000 else -1000,
            SizeTable.getSizes(),
            0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it is in place before any view is
        // inflated.
        IxdaTecManager.applyTheme(this)
        // The decor view gets its lifecycle and saved-state owners before super.onCreate, ready
        // for views or compose content that look them up in the view tree.
        window.decorView.setViewTreeLifecycleOwner(this)
        window.decorView.setViewTreeSavedStateRegistryOwner(this)
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home/up button is handled like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * The cast is unchecked: the container's layout params must carry a
     * HideBottomScrollingBehaviour, and any other behaviour type makes the cast fail.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        playerView = addControlsFragment()
        // Every subclass layout must contain R.id.controls_container inside a CoordinatorLayout.
        controlsContainer =  findViewById(R.id.controls_container)
        val lp = controlsContainer.layoutParams as CoordinatorLayout.LayoutParams
        playerScrollBehaviour = lp.behavior as HideBottomScrollingBehaviour<View>
    }
}
