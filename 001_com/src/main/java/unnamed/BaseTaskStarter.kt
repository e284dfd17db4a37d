package unnamed

/**
 * Collects start-up tasks in the order they are added; start() runs them.
 */
abstract class BaseTaskStarter {
    private val tasks = mutableListOf<StartupTask>()

    fun addTask(task: StartupTask): BaseTaskStarter {
        tasks.add(task)
        return this
    }

    fun getTasks(): List<StartupTask> = tasks.toList()

    abstract fun start()
}
