package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A scope that holds a [CoroutineContext].
 */
internal interface ScopeWithContext {
    /**
     * The context this scope carries; ContextScope returns its constructor argument.
     */
    val coroutineContext: CoroutineContext
}
