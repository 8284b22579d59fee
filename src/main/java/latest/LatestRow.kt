/*
 * Sealed root for every latest-list row, each Identifiable through an id.
 */
package latest

import app.files.Identifiable

sealed class LatestRow : Identifiable
