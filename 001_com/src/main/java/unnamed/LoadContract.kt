package unnamed

/**
 * A presenter that loads a whole page: the first load and a load again (retry).
 */
interface LoadContract {
    fun startLoad()

    fun reLoad()
}
