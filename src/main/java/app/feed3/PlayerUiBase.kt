/*
 * Empty sealed base class with no members of its own.
 */
package app.feed3

sealed class PlayerUiBase
