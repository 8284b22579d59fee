/*
 * Hosts a PlaylistFragment in the shared app bar container layout, sets the app bar title to the
 * playlist heading and installs the layout's main_toolbar as the support action bar.
 */
package io.drarenor.capsule.playlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import databinding.ActivityBinding
import io.drarenor.capsule.BasePlayerActivity
import playlist.PlaylistFragment
import studio.goodegg.capsule.R
import app.util.setTextFromRes

class PlaylistActivity : BasePlayerActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PlaylistActivity::class.java))
        }
    }

    private lateinit var playlistView: PlaylistFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityBinding.inflate(layoutInflater)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.appbar_activity_container)

        PlaylistFragment().let {
            playlistView = it
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, it)
                    .commit()
        }

        findViewById<TextView>(R.id.action_bar_title)
                .setTextFromRes(R.string.playlist_heading_text)
        // The title view and the toolbar both come from the layout set above, so setContentView
        // must run before either lookup.
        setSupportActionBar(findViewById(R.id.main_toolbar))
    }

}
