/*
 * Shows the playback queue as a list whose rows can be dragged to reorder, swiped to remove and
 * tapped to play. onCreate injects dependencies, creates the QueueAdapter and then fetches the
 * view model. onViewCreated connects the adapter's callbacks to the view model and pushes each
 * loaded queue state into the adapter.
 */
package playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import app.queue2.QueueAdapter
import s4.PlaylistComponent
import app.playlist.PlaylistViewModelFactory as ViewModelFactory
import studio.goodegg.capsule.R

class PlaylistFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: playlist.PlaylistViewModel
    private lateinit var playlistAdapter: QueueAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The cast assumes the application object implements PlaylistComponent and throws
        // otherwise. Injection must happen before the view model is requested, because
        // viewModelFactory is lateinit.
        val appComponent = requireContext().applicationContext as PlaylistComponent
        appComponent.inject(this)

        // Created once per fragment instance, so the same adapter and its items are reattached
        // whenever the view is recreated.
        playlistAdapter = QueueAdapter()

        viewModel = ViewModelProvider(this, viewModelFactory)[playlist.PlaylistViewModel::class.java]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.playlist, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_playlist, container, false)

    /**
     * Returning true marks the clear action as handled, and any other menu item falls through to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == R.id.clear_queue) {
            viewModel.clearQueue()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val playlistRecyclerView: RecyclerView = view.findViewById(R.id.playlist_recycler_view)

        val callback: ItemTouchHelper.Callback = SwipeCallback(playlistAdapter, requireContext())
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(playlistRecyclerView)
        // The adapter hands over a view holder, which the touch helper then drags as if it had
        // been long-pressed.
        playlistAdapter.setItemActionListener {
            touchHelper.startDrag(it)
        }
        // The adapter reports the whole reordered list, and the view model forwards it to the use
        // case.
        playlistAdapter.setQueueListener { list ->
            viewModel.reorder(list)
        }
        playlistAdapter.setItemClickListener { queueItem ->
            viewModel.playItem(queueItem)
        }

        playlistRecyclerView.layoutManager = LinearLayoutManager(playlistRecyclerView.context)
        playlistRecyclerView.setHasFixedSize(true)
        playlistRecyclerView.adapter = playlistAdapter

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // RecyclerView is not touched afterward.
        viewModel.queue.observe(viewLifecycleOwner) { queue ->
            when (queue) {
                is PlaylistLoaded -> {
                    // The layout animation runs only when the adapter was empty, which is the
                    // first load, and not on later updates. Loading and error states leave the
                    // current list untouched.
                    if (playlistAdapter.queueItems.isEmpty()) {
                        playlistRecyclerView.scheduleLayoutAnimation()
                    }
                    playlistAdapter.queueItems = queue.items
                }
                PlaylistLoading -> {
                }
                PlaylistError -> {
                }
            }
        }
    }
}
