/*
 * Describes a feed subscription; by default notify is on, auto-download is off and slug is
 * "unknown".
 */
package app.model

import app.files.Identifiable

data class Subscription(
    val feedUrl: String,
    val title: String,
    val artist: String,
    val imageUrl: String,
    val notify: Boolean = true,
    val slug: String = "unknown",
    val collection: String = "empty",
    val autoDownload: Boolean = false ) : Identifiable {
        /**
         * Subscriptions sharing a feedUrl get the same id even when other fields differ.
         */
        override val id: String = feedUrl
        }
