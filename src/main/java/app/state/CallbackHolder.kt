/*
 * Holds an optional initial function, a Dispatcher that defaults to Dispatcher.default, and
 * optional change, cancel, done and error callbacks.
 */
package app.state

import app.common.Dispatcher

class CallbackHolder(
    private val initialFn: (() -> Unit)? = null,
    private var dispatcher: Dispatcher = Dispatcher.default,
    private var onChanged    : (() -> Unit)? = null,
    private var onCancel    : (() -> Unit)? = null,
    private var onDone    : (() -> Unit)? = null,
    private var onError    : (() -> Unit)? = null
)
