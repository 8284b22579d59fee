/*
 * Root of the closed set of results a navigation request reports.
 */
package app.navigation2

sealed class NavResult
