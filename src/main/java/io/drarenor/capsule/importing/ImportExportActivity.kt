/*
 * Hosts the import screen. `start` launches this activity with a plain explicit intent. `onCreate`
 * then inflates the shared app-bar container layout, puts a new `ImportFragment` into its
 * container, sets the title text and installs the toolbar as the action bar with an up arrow.
 */
package io.drarenor.capsule.importing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.podcast.importer.ImportFragment
import app.util.setTextFromRes
import io.drarenor.capsule.BasePlayerActivity
import studio.goodegg.capsule.R

class ImportExportActivity : BasePlayerActivity() {

    private lateinit var importView: ImportFragment

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ImportExportActivity::class.java)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appbar_activity_container)
        importView = ImportFragment()
        // `replace` swaps out whatever fragment is in `R.id.container`, and `commit` schedules the
        // transaction rather than running it at once.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, importView)
                .commit()
        val titleText = findViewById<TextView>(androidx.mediarouter.R.id.action_bar_title)
        titleText.setTextFromRes(R.string.import_heading_text)
        // The toolbar must be set as the support action bar before `supportActionBar` is read on
        // the next line, or that read returns null and the up arrow is never enabled.
        setSupportActionBar(findViewById(R.id.main_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
