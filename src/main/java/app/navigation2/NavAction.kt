/*
 * Root of the closed set of actions given to Navigator.handleAction.
 */
package app.navigation2

sealed class NavAction
