package unnamed

/**
 * One piece of app start-up; a task that is also AsyncCheckable may run off the starting thread.
 */
interface StartupTask {
    fun execute()
}
