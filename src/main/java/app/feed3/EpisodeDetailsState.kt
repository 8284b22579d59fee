/*
 * Closed root for episode details states emitted by the interactor's observer.
 */
package app.feed3

sealed class EpisodeDetailsState
