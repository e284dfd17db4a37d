package com.evdanix.qbank.videoanswer.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * The analysis of a practice question: the right answer, the user's answer (or that it was not answered), and
 * the analysis text. Reviewing a handed-in paper (state 100) also shows the seconds the user spent on it.
 */
class QbankVideoAnalyzeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setAnalyzeData(titleEntity: TitleEntity, paperState: Int) {
        removeAllViews()
        val user = QbankVideoSelectView.letters(titleEntity, titleEntity.userAnswers)
        var answer = "正确答案：" + QbankVideoSelectView.letters(titleEntity, titleEntity.answers) +
                "  你的答案：" + (if (user.isEmpty()) "未作答" else user)
        if (paperState == 100) answer += "  用时：" + titleEntity.useTime + "秒"
        addView(TextView(context).apply { text = answer })
        addView(TextView(context).apply { text = Html.fromHtml("解析：" + titleEntity.analysis) })
    }
}
