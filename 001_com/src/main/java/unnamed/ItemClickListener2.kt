package unnamed

/**
 * A tap on a row of a question-bank list (wrong set, collect set): the row's position.
 */
interface ItemClickListener2 {
    fun onClick(position: Int)
}
