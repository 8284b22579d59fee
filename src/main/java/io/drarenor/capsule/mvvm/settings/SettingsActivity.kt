/*
 * Hosts a SettingsFragment in the shared app bar container layout and sets the app bar title to
 * the settings heading. Every touch goes to the fragment's dispatchTouchOutside first, so the
 * fragment can consume it before normal dispatch.
 */
package io.drarenor.capsule.mvvm.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.drarenor.capsule.BasePlayerActivity
import app.settings.SettingsFragment
import studio.goodegg.capsule.R
import app.util.setTextFromRes

class SettingsActivity : BasePlayerActivity() {


    private lateinit var settingsView: SettingsFragment


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A true result marks the event as consumed, and it never reaches the activity's own
        // views.
        if (settingsView.dispatchTouchOutside(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appbar_activity_container)
        // A new fragment is created on every onCreate, and replace drops whatever fragment was
        // already in the container.
        settingsView = SettingsFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, settingsView).commit()
        findViewById<TextView>(R.id.action_bar_title).setTextFromRes(R.string.settings_heading_text)
    }

}
