/*
 * Throws IllegalStateException with a lazily built message when the condition is false.
 */
package layout

internal inline fun checkPrecondition(value: Boolean, lazyMessage: () -> Any) {
  if (!value) {
    val message = lazyMessage().toString()
    throw IllegalStateException(message)
  }
}
