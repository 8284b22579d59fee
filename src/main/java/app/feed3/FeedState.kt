/*
 * Sealed base for adapter inputs, so when checks over it can be exhaustive.
 */
package app.feed3

sealed class AdapterInput
