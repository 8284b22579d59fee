/*
 * Closed root for chapter states; ChaptersLoaded is one subclass.
 */
package app.feed3

sealed class ChaptersState
