/*
 * Unit-result coroutine that passes any exception to handleCoroutineException and returns true,
 * reporting it as handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

private open class LaunchCoroutine(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, true, active) {
    override fun handleException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
