/*
 * Plain SelectClause holding the clause object, registration function and optional cancellation
 * constructor, using the default result processing.
 */
package select

import kotlinx.coroutines.selects.RegistrationFunction

internal class SelectClauseImpl(
    override val clauseObject: Any,
    override val regFunc: RegistrationFunction,
    override val onCancellationConstructor: CancellationFunctionConstructor? = null
) : SelectClause {
    override val processResFunc = defaultProcessResultFunction
}
