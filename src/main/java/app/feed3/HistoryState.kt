/*
 * Memberless sealed marker type; implementers must live in this module and package.
 */
package app.feed3

sealed interface HistoryState
