/*
 * Sets the asset font iconfont.ttf on each instance as it is built.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 显示图标字体字符的 TextView（字体文件不在时用系统字体显示）
 */
class IconFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // createFromAsset throws a RuntimeException when the asset is missing, so the catch keeps
        // the default typeface. The file is read again for every new view.
        try {
            typeface = android.graphics.Typeface.createFromAsset(context.assets, "iconfont.ttf")
        } catch (e: RuntimeException) {
            // 没有图标字体文件时保持默认字体
        }
    }
}
