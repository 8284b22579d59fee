/*
 * Hosts the downloads list, in the same way the import activity hosts import. `start` opens this
 * activity with an explicit intent. `onCreate` fills the shared app-bar container layout with a
 * new `DownloadsFragment`, sets the downloads heading as the title and makes the toolbar the
 * action bar with an up arrow.
 */
package io.drarenor.capsule.mvvm.downloads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.downloads.DownloadsFragment
import app.util.setTextFromRes
import io.drarenor.capsule.BasePlayerActivity
import studio.goodegg.capsule.R

class DownloadsActivity : BasePlayerActivity() {

    private lateinit var downloadsView: DownloadsFragment

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, DownloadsActivity::class.java)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appbar_activity_container)
        downloadsView = DownloadsFragment()
        // Using `replace` rather than `add` leaves only this fragment instance in the container
        // once the scheduled commit runs.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, downloadsView)
                .commit()
        val titleText = findViewById<TextView>(androidx.mediarouter.R.id.action_bar_title)
        titleText.setTextFromRes(R.string.downloads_heading_text)
        setSupportActionBar(findViewById(R.id.main_toolbar))
        // This works only because the previous line installed the toolbar; otherwise
        // `supportActionBar` is null and the safe call skips it.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
