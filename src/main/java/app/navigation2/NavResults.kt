/*
 * Two NavResult singletons that carry no data.
 */
package app.navigation2

object Handled : NavResult()

object Unhandled : NavResult()
