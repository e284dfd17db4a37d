/*
 * Supplies the hint text for the post-detail "write a comment" guide. getView builds a white
 * TextView, and the anchor, fit position and offsets tell the guide library where to place it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blog.www.guideview.Component

/**
 * 帖子详情页“写评论”引导的提示文字
 */
class GuideComponent : Component {
    /**
     * The JvmName renames keep these property accessors from clashing with the Component getters
     * overridden below.
     */
    @get:JvmName("anchorValue") @set:JvmName("anchorValue")
    var anchor: Int = Component.ANCHOR_TOP
    @get:JvmName("fitPositionValue") @set:JvmName("fitPositionValue")
    var fitPosition: Int = Component.FIT_END
    @get:JvmName("xOffsetValue") @set:JvmName("xOffsetValue")
    var xOffset: Int = 0
    @get:JvmName("yOffsetValue") @set:JvmName("yOffsetValue")
    var yOffset: Int = 0

    override fun getView(inflater: LayoutInflater): View {
        return TextView(inflater.context).apply {
            text = "点这里写评论"
            setTextColor(android.graphics.Color.WHITE)
        }
    }

    override fun getAnchor(): Int = anchor
    override fun getFitPosition(): Int = fitPosition
    override fun getXOffset(): Int = xOffset
    override fun getYOffset(): Int = yOffset
}
