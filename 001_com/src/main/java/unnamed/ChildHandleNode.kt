package unnamed

import kotlin.jvm.JvmField

/**
 * Represents a link in collections of child jobs.
 */
@Suppress("CONFLICTING_OVERLOADS")
internal class ChildHandleNode(
    @JvmField val childJob: ChildJob
) : JobNode(), ChildHandle {
    override val parent: Job get() = job
    /**
     * When the parent job is cancelled, the child is told, with the parent job passed rather than
     * the cause.
     */
    override fun invoke(cause: Throwable?) = childJob.parentCancelled(job)
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
