/*
 * A URLSpan that draws its link in the cl_00C693 color with no underline. On click it passes its
 * url to a callback instead of opening it, and it clears the TextView's highlight color so the tap
 * leaves no tint.
 */
package duia.duiaapp.login.core.util

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import duia.duiaapp.login.R

/**
 * 设置超链接
 */
class MURLSpan(private val context:Context, private val url: String, val urlClickCallBack : UrlClickCallBack) : URLSpan(url) {

    override fun onClick(widget: View) {
        (widget as? TextView)?.highlightColor = Color.TRANSPARENT
        urlClickCallBack.urlClick(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass runs first, so the color and underline set below replace its defaults.
        super.updateDrawState(ds)
        ds.color = context.resources.getColor(R.color.cl_00C693)
        ds.isUnderlineText = false
    }

    interface UrlClickCallBack{
        fun urlClick(url: String)
    }

}
