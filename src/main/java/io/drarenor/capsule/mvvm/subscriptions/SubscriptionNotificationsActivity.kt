/*
 * Hosts a SubscriptionNotificationsFragment in the shared app bar container layout and sets the
 * app bar title to the notifications heading. start launches it from any context with no extras.
 * Touch dispatch passes straight through to the default handling.
 */
package io.drarenor.capsule.mvvm.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.drarenor.capsule.BasePlayerActivity
import studio.goodegg.capsule.R
import app.subscriptions2.SubscriptionNotificationsFragment
import app.util.setTextFromRes

class SubscriptionNotificationsActivity : BasePlayerActivity() {


    private lateinit var subscriptionNotificationsView: SubscriptionNotificationsFragment


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SubscriptionNotificationsActivity::class.java)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appbar_activity_container)
        subscriptionNotificationsView = SubscriptionNotificationsFragment()
        // replace swaps out whatever fragment sits in the container, so after recreation the
        // container holds one fresh fragment.
        supportFragmentManager.beginTransaction().replace(R.id.container, subscriptionNotificationsView).commit()
        findViewById<TextView>(R.id.action_bar_title).setTextFromRes(R.string.notifications_heading_text)
    }

}
