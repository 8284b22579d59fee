/*
 * Hosts a FeedFragment for one podcast feed and lets that fragment see touch events before normal
 * dispatch. The companion starters put the feed or its URL into the intent as extras. handleIntent
 * reads the intent in onCreate and again for every new intent, then swaps the result into the
 * container.
 */
package io.drarenor.capsule.mvvm.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import feed.Feed
import io.drarenor.capsule.BasePlayerActivity
import studio.goodegg.capsule.R

class FeedActivity : BasePlayerActivity() {

    companion object {

        /**
         * Animation is flagged whenever an options bundle is passed. The stable-animation flag is
         * copied from that bundle, defaulting to true, and the bundle is also used as the launch
         * options.
         */
        fun start(context: Context, feed: Feed, bundle: Bundle? = null) {
            Intent(context, FeedActivity::class.java).apply {
                putExtra("FEED_KEY", feed)
                putExtra("ANIMATE", bundle != null)
                putExtra("STABLE_ANIMATION", bundle?.getBoolean("STABLE_ANIMATION", true))
                ContextCompat.startActivity(context, this, bundle)
            }
        }

        fun startFromUrl(context: Context, url: String) {
            Intent(context, FeedActivity::class.java).apply {
                putExtra("FEED_URL", url)
                ContextCompat.startActivity(context, this, null)
            }
        }
    }

    private lateinit var feedView: FeedFragment

    /**
     * Sources are tried in this order: the parcelled Feed, the FEED_URL extra, the data URI's url
     * query parameter, then the URI path. The first one present wins, and if none is present an
     * IllegalArgumentException is thrown. For example, the path "/podcast/abc" gives "abc" as the
     * Feed's second argument.
     */
    private fun handleIntent(intent: Intent) {
        val animate = intent.getBooleanExtra("ANIMATE", false)
        val stableAnim = intent.getBooleanExtra("STABLE_ANIMATION", true)
        val feed = intent.getParcelableExtra<Feed>("FEED_KEY")
        feedView = (feed?.let {
            FeedFragment.create(it, animate, stableAnim)
        } ?: intent.getStringExtra("FEED_URL")?.let {
            // The FEED_URL route never animates, while both data URI routes follow the ANIMATE
            // extra.
            FeedFragment.create(Feed("", "unknown", "", it, ""), false)
        } ?: intent.data?.getQueryParameter("url")?.let {
            FeedFragment.create(Feed("", "unknown", "", it, ""), animate)
        } ?: intent.data?.path?.let {
            FeedFragment.create(Feed("", it.replace("/podcast/", ""), "", "", ""), animate)
        }) ?: throw IllegalArgumentException()
        // replace drops the fragment left by an earlier intent, so only the latest feed stays in
        // the container.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, feedView)
            .commit()
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When the fragment returns true, the event is consumed and no view receives it.
        if (feedView.handleOutsideTouch(ev)) return true
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before handleIntent, because the fragment transaction targets
        // R.id.container inside it.
        setContentView(R.layout.activity_frame_container)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() matching the latest intent for any later reads.
        setIntent(intent)
        handleIntent(intent)
    }

}
