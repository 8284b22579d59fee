/*
 * Provides a select clause that completes with Unit once timeoutMillis has elapsed.
 */
package select

import kotlinx.coroutines.selects.RegistrationFunction
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance
import o9.t0_2

internal class OnTimeoutClause(private val timeoutMillis: Long) {
    fun asSelectClause(): SelectClause = SelectClauseImpl(
        clauseObject = this,
        regFunc = OnTimeoutClause::register as RegistrationFunction
    )

    private fun register(select: SelectInstance<*>, param: Any?) {
        // A zero or negative timeout wins the select at once during registration, and nothing is
        // scheduled.
        if (timeoutMillis <= 0) {
            select.selectInRegistrationPhase(Unit)
        } else {
            // The runnable tries to select this clause. The handle from scheduling it is disposed
            // when the select completes, whichever clause wins.
            val block = Runnable {
                select.trySelect(clauseObject = this, result = Unit)
            }
            select as SelectImplementation<*>
            val context = select.context
            val disposableHandle = t0_2.b(context).T(timeoutMillis, block, context)
            select.disposeOnCompletion(disposableHandle)
        }
    }
}
