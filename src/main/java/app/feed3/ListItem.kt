/*
 * Sealed base for listen-list rows, so each row type also implements Identifiable.
 */
package app.feed3

import app.files.Identifiable

sealed class ListItem : Identifiable
