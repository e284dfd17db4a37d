package unnamed

/**
 * A tap on a level-1 row of a question-bank tree list: the row's id (code) and position.
 */
interface ItemClickListener {
    fun OneItemClick(code: Long, position: Int)
}
