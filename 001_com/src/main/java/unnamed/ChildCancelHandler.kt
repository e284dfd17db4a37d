/*
 * On cancellation, hands child the cause derived from job; the passed cause is ignored.
 */
package unnamed

import kotlin.jvm.JvmField

class ChildCancelHandler(
    @JvmField val child: CancellableContinuationCore<*>
) : CancellingJobNode() {
    override fun invoke(cause: Throwable?) { child.parentCancelled(child.getContinuationCancellationCause(job)) }
}
