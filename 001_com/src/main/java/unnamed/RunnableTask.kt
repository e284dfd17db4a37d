/*
 * Wraps a Runnable as a scheduled Task; run executes it, then always calls taskContext.afterTask,
 * even when the block throws.
 */
package unnamed

import kotlin.jvm.JvmField

internal class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : Task(submissionTime, taskContext)
{
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[" + block.classSimpleName + '@' + block.hexAddress + ", $submissionTime, $taskContext]"
}
