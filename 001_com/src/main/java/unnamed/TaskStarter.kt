/*
 * Runs each task from getTasks: those reporting async go to one shared background thread in
 * submission order, the rest run at once on the caller's thread.
 */
package unnamed

import java.util.concurrent.Executors

class TaskStarter : BaseTaskStarter() {
    private val executor = Executors.newSingleThreadExecutor()

    override fun start() {
        getTasks().forEach {
            if (it is AsyncCheckable && it.isAsync()()) {
                executor.submit(TaskRunnable(it))
            } else {
                it.execute()
            }
        }
    }

    private class TaskRunnable(private val task: StartupTask) : Runnable {
        override fun run() = task.execute()

    }

}
