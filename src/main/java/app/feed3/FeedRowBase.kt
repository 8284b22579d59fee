/*
 * Sealed parent for rows in a feed list, such as FeedItem.
 */
package app.feed3

import app.files.Identifiable

sealed class FeedRowBase : Identifiable
