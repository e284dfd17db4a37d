package duia.duiaapp.login.core.helper

import android.content.Intent
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import duia.duiaapp.login.core.util.MURLSpan
import duia.duiaapp.login.core.view.NormalWebViewActivity
import unnamed.AppContextHolder

/**
 * 登陆的一些公共方法
 *
 */
class LoginCommonHelper {

    companion object {

        /**
         * 拦截超链接
         */

        fun interceptHyperLink(text: TextView?, str: String) {
            val htmlSpannedText = Html.fromHtml(str);
            // If Html.fromHtml does not return a Spannable, the TextView is left untouched.
            if (htmlSpannedText is Spannable) {
                val spans = htmlSpannedText.getSpans(0, htmlSpannedText.length, URLSpan::class.java);
                // Spans are read from the parsed text, and edits go to this copy, so changing
                // spans during the loop does not disturb the array being iterated.
                val ssb = SpannableStringBuilder(htmlSpannedText);
                spans.forEach { span ->
                    var url = span.url
                    if(url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                        ssb.setSpan(
                            MURLSpan(AppContextHolder.context(),url,object : MURLSpan.UrlClickCallBack{
                                override fun urlClick(url: String) {
                                    val intent = Intent(AppContextHolder.context(),
                                        NormalWebViewActivity::class.java)
                                    intent.putExtra("url",url)
                                    // The activity is started from the application context, not an
                                    // Activity, so it needs FLAG_ACTIVITY_NEW_TASK.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    AppContextHolder.context().startActivity(intent)
                                }
                            }),
                            ssb.getSpanStart(span),
                            ssb.getSpanEnd(span),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        // Removing the original span leaves only the MURLSpan handling clicks on
                        // that range.
                        ssb.removeSpan(span)
                    }

                }
                text?.text = ssb
                // Without LinkMovementMethod, the spans are drawn but taps on them are ignored.
                text?.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

}
