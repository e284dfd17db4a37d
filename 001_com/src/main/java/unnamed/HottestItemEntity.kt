package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the old home tab's list: its type (the adapter's HOTTEST_* values) and its data.
 */
open class HottestItemEntity(private val type: Int, open val content: Any?) : MultiItemEntity {
    override fun getItemType(): Int = type
}
