/*
 * Sealed root for search list items; every subtype must be Identifiable.
 */
package app.feed3

import app.files.Identifiable

sealed class SearchItem : Identifiable
