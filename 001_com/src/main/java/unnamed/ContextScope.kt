/*
 * Scope that simply holds the given coroutine context and prints it in toString.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ContextScope(context: CoroutineContext) : ScopeWithContext {
    override val coroutineContext: CoroutineContext = context
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
