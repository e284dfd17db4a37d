package unnamed

/**
 * A row of the old home tab's list with typed data.
 */
class HottestItem<T>(type: Int, override val content: T) : HottestItemEntity(type, content)
