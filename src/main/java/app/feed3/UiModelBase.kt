/*
 * Empty sealed base class; it declares no members or state.
 */
package app.feed3

sealed class UiModelBase
