/*
 * Shows the view model's listen items in a vertical list that is rebuilt with each new view.
 * Tapping a section opens downloads or played items; tapping any other item removes it.
 */
package ui.listen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discovery.ListenViewModel
import app.feed3.ListItem
import app.feed3.Section
import app.ui.BaseFragment
import app.util.toApp
import listen.ui.ListenItemsAdapter
import studio.goodegg.capsule.R

class ListenFragment : BaseFragment() {

  private lateinit var recentsAdapter: ListenItemsAdapter
  private lateinit var listenViewModel: ListenViewModel

  private fun submitRecents(list: List<ListItem>?) {
    // A null update keeps the items already shown.
    list?.let { recentsAdapter.listenItems = list }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    toApp().appComponent.injectFeatureModel(this)
    listenViewModel = ViewModelProvider(this, viewModelFactory)[ListenViewModel::class.java]
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View =
    inflater.inflate(R.layout.fragment_listen_view, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The adapter must exist before the observer below delivers, because submitRecents reads this
    // lateinit field.
    recentsAdapter = ListenItemsAdapter()

    val recentRecycler = view.findViewById<RecyclerView>(R.id.recent_recyclerview)
    recentRecycler.let {
      it.adapter = recentsAdapter
      it.setHasFixedSize(true)

      it.layoutManager = LinearLayoutManager(it.context)
    }
    recentsAdapter.itemClickListener = { item: ListItem, _ ->
      if (item is Section) {
        // The match ignores case, so a section titled "Downloads" opens downloads and any title
        // without that word opens played items.
        if (item.title.contains("downloads", true)) listenViewModel.openDownloads2() else listenViewModel.openPlayed2()
      } else {
        listenViewModel.removeListenItem(item)
      }
    }

    // Observing with viewLifecycleOwner stops updates when the view is destroyed, and the next
    // view registers again.
    listenViewModel.items.observe(viewLifecycleOwner) { values ->
      submitRecents(values)
    }
  }
}
