package unnamed

/**
 * A screen that shows how many replies the user has.
 */
interface IReplyView {
    fun getMyReplyCount(count: String)
}
