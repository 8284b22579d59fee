/*
 * Sealed base type for the playlist's entries, each exposing an Identifiable id.
 */
package playlist

import app.files.Identifiable

sealed class ListEntry : Identifiable {
}
