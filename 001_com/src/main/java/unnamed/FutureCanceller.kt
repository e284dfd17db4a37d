/*
 * On a non-null cause, cancels the future without interrupting a running task.
 */
package unnamed

import java.util.concurrent.Future

private class FutureCanceller(private val future: Future<*>) : CancelHandler() {
    override fun invoke(cause: Throwable?) { if (cause != null) future.cancel(false) }
}
