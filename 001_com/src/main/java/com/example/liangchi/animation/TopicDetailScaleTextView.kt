/*
 * The text follows mCurrentState: SCALE_TEXT_VIEW_PACKA_UP shows packUpText and any other value
 * shows expandText. initScaleTextView stores both strings and reapplies the current state. Until
 * it runs, either state shows an empty string.
 */
package com.example.liangchi.animation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 帖子详情底部“写评论”按钮：收起时显示短文字，展开时显示长文字
 */
class TopicDetailScaleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        const val SCALE_TEXT_VIEW_EXPAND = 1
        const val SCALE_TEXT_VIEW_PACKA_UP = 2
    }

    var mCurrentState = SCALE_TEXT_VIEW_EXPAND
    private var packUpText: String = ""
    private var expandText: String = ""

    /**
     * @param packUpText 收起时的文字
     * @param expandText 展开时的文字
     */
    fun initScaleTextView(packUpText: String, expandText: String) {
        this.packUpText = packUpText
        this.expandText = expandText
        changePackUpOrExpandStatus(mCurrentState)
    }

    fun changePackUpOrExpandStatus(state: Int) {
        mCurrentState = state
        // Any value other than PACKA_UP, for example 0 or 3, shows the expanded text.
        text = if (state == SCALE_TEXT_VIEW_PACKA_UP) packUpText else expandText
    }
}
