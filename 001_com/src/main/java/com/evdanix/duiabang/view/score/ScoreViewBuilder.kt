package com.evdanix.duiabang.view.score

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Builds the short "points earned" tip ("<event> +<score> 积分") shown over a screen: parentView
 * is a view of the screen; the tip goes into its root frame and goes away after two seconds.
 */
class ScoreViewBuilder {

    private var parentView: View? = null
    private var event: String = ""
    private var score: Int = 0

    fun parentView(view: View): ScoreViewBuilder {
        parentView = view
        return this
    }

    fun event(event: String): ScoreViewBuilder {
        this.event = event
        return this
    }

    fun socre(score: Int): ScoreViewBuilder {
        this.score = score
        return this
    }

    fun build(): ScoreView = ScoreView(parentView, event, score)

    class ScoreView(private val parentView: View?, private val event: String, private val score: Int) {

        fun showScoreView() {
            val root = parentView?.rootView?.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
            val tip = TextView(root.context)
            tip.text = "$event +$score 积分"
            tip.setBackgroundColor(0xCC000000.toInt())
            tip.setTextColor(0xFFFFFFFF.toInt())
            tip.setPadding(32, 16, 32, 16)
            root.addView(tip, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            Handler(Looper.getMainLooper()).postDelayed({ root.removeView(tip) }, 2000)
        }
    }
}
