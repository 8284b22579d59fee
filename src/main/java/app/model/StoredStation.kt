/*
 * Holds a station's title and guid, with an optional image.
 */
package app.model

data class StoredStation (val title: String,
                          val guid: String,
                          val image: String?){}
