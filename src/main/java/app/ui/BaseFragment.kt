/*
 * Gives every fragment in the app injected dependencies and shared back-press and hide behaviour.
 * When the activity is created, a back callback is registered that asks `canHandleBack` on each
 * press. When the fragment is hidden, its view is marked gone and the callback is disabled, so
 * hidden fragments never take back presses.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.ui2.setGone
import app.ui2.setVisible
import javax.inject.Inject
import viewholder.ItemActionController

open class BaseFragment : Fragment()
{
	/**
	 * Lateinit and filled by injection, so reading it before injection throws.
	 */
	@Inject
	lateinit var viewModelFactory: ViewModelFactory

	@Inject
	lateinit var itemActionController: ItemActionController

	/**
	 * Subclasses return true while they consume back themselves; the default false hands every
	 * press to the activity.
	 */
	open fun canHandleBack(): Boolean
	{
		return false
	}

	override fun onActivityCreated(savedInstanceState: Bundle?)
	{
		super.onActivityCreated(savedInstanceState)
		// Tied to `viewLifecycleOwner`, so the callback is removed when the view is destroyed and
		// a recreated view does not register it twice.
		requireActivity().onBackPressedDispatcher.addCallback(
			viewLifecycleOwner, backPressCallback
		)
	}

	override fun onHiddenChanged(hidden: Boolean)
	{
		super.onHiddenChanged(hidden)
		val view = view
		when (hidden)
		{
			true ->
			{
				view?.setGone()
			}
			else ->
			{
				view?.setVisible()
			}
		}

		backPressCallback.isEnabled = !hidden
	}

	// Stays enabled while the fragment handles back itself, otherwise passes it on to the activity
	private val backPressCallback = object
		: OnBackPressedCallback(true)
	{
		override fun handleOnBackPressed()
		{
			// When this turns false, the callback disables itself first, so the activity's
			// `onBackPressed` dispatches to the next callback or the default action instead of
			// coming back here.
			isEnabled = canHandleBack()
			when (isEnabled)
			{
				false ->
				{
					requireActivity().onBackPressed()
				}
				true -> Unit
			}
		}
	}
}
