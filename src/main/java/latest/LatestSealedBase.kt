/*
 * An empty sealed base; any subclasses must share its package and module.
 */
package latest

sealed class LatestSealedBase
