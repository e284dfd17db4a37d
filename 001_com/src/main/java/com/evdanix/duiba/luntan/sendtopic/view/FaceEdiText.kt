/*
 * An AppCompatEditText whose companion turns emoji tags into pictures. getExpressionString wraps
 * the text in a SpannableString and, for each tag, finds the drawable named by the tag through
 * reflection. It then lays an ImageSpan over the whole tag. The characters stay in the text
 * beneath the picture.
 */
package com.evdanix.duiba.luntan.sendtopic.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.evdanix.duiba.luntan.R
import java.util.regex.Pattern

/**
 * 可显示表情的输入框；伴生对象把文字里的表情标记 [#lt_emoji_NNN#] 换成表情图片
 */
class FaceEdiText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    companion object {
        /**
         * Matches "[#lt_emoji_", exactly three digits and "#]". Group 1 is the drawable name; for
         * example, "[#lt_emoji_007#]" gives lt_emoji_007.
         */
        private val FACE_TAG = Pattern.compile("\\[#(lt_emoji_\\d{3})#]")

        /** 表情标记换成图片（找不到图片的标记保留原文） */
        @JvmStatic
        fun getExpressionString(context: Context, str: String?): SpannableString {
            // Null input gives an empty spannable with no tags.
            val spannable = SpannableString(str ?: "")
            val matcher = FACE_TAG.matcher(spannable)
            while (matcher.find()) {
                val resId = try {
                    // getInt(null) reads the static resource field. A missing field throws, which
                    // is caught as 0, and the tag then stays as plain text.
                    R.drawable::class.java.getDeclaredField(matcher.group(1)).getInt(null)
                } catch (e: Exception) {
                    0
                }
                if (resId != 0) {
                    spannable.setSpan(ImageSpan(context, resId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return spannable
        }
    }
}
