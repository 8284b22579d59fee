/*
 * Shows the sync management screen and feeds it sync links taken from the launching intent's data
 * URI. onCreate builds the view through SyncManagementViewFactory with the parsed link, which may
 * be null, and places it in the container. onNewIntent later passes each newly parsed link to that
 * same view through handleSyncLink. parseSyncLink is the one place that turns a URI into a
 * SyncLink.
 */
package io.drarenor.capsule.mvvm.sync

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.drarenor.capsule.BasePlayerActivity
import studio.goodegg.capsule.R
import syncfactory.SyncManagementViewFactory
import link.SyncLink
import syncmanagement.SyncManagementView
import app.util.setTextFromRes

class SyncManagementActivity : BasePlayerActivity() {


    private lateinit var syncManagementView: SyncManagementView

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SyncManagementActivity::class.java)
            ContextCompat.startActivity(context, intent, null)
        }
    }


    // Reads the "t" and "r" query parameters of a sync deep link.
    private fun parseSyncLink(intent: Intent?): SyncLink? {
        val syncToken = intent?.data?.getQueryParameter("t")
        if (syncToken != null) {
            // Both parameters must be present and "r" must parse as a Long. For example,
            // t=abc&r=42 gives SyncLink(token = "abc", timestamp = 42), while r=x or a missing r
            // gives null.
            val userId = intent.data?.getQueryParameter("r")?.toLongOrNull()
            if (userId != null) {
                return SyncLink(token = syncToken, timestamp = userId)
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appbar_activity_container)

        SyncManagementViewFactory.create(parseSyncLink(intent)).let {
            syncManagementView = it
            supportFragmentManager.beginTransaction().replace(R.id.container, it).commit()
        }

        findViewById<TextView>(R.id.action_bar_title).setTextFromRes(R.string.sync_management_heading_text)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        syncManagementView.handleSyncLink(parseSyncLink(intent))
    }

}
