/*
 * Root of the closed set of destinations a Navigator can be asked to open.
 */
package app.navigation2

sealed class Screen
