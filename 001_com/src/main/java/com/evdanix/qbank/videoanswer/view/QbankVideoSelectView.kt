package com.evdanix.qbank.videoanswer.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import unnamed.AnswerJudge

/**
 * The options of a practice question, one row each (A, B, ...). A clickable view takes the answer: a single
 * choice or true/false question is answered by tapping an option, a multiple choice one by ticking options and
 * tapping the confirm row; the answer and its judgement (status 1 right, 0 wrong) go into the question and the
 * answer listener is told. Showing the result marks the right options and the user's wrong ones.
 */
class QbankVideoSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var titleEntity: TitleEntity? = null
    private var answerListener: (() -> Unit)? = null
    private val chosen = LinkedHashSet<String>()

    init {
        orientation = VERTICAL
    }

    fun setOnAnswerClickLis(listener: () -> Unit) {
        answerListener = listener
    }

    fun setTieleEntity(titleEntity: TitleEntity, isShowResult: Boolean, isClickable: Boolean = !isShowResult) {
        this.titleEntity = titleEntity
        chosen.clear()
        titleEntity.userAnswers?.let { chosen.addAll(it) }
        removeAllViews()
        val options = titleEntity.options ?: emptyList<TitleEntity.Option>()
        for ((index, option) in options.withIndex()) {
            val row = TextView(context)
            row.text = Html.fromHtml("${'A' + index}. ${option.des}")
            row.tag = option.optionId
            row.isSelected = chosen.contains(option.optionId)
            if (isShowResult) {
                val right = titleEntity.answers?.contains(option.optionId) == true
                if (right) row.setTextColor(ContextCompat.getColor(context, R.color.qbank_c_00c693))
                else if (row.isSelected) row.setTextColor(ContextCompat.getColor(context, R.color.qbank_c_f5444b))
            }
            if (isClickable) row.setOnClickListener { choose(option.optionId) }
            addView(row)
        }
        if (isClickable && titleEntity.typeModel == 2) {
            val confirm = TextView(context)
            confirm.text = "确定"
            confirm.setOnClickListener { commit() }
            addView(confirm)
        }
    }

    private fun choose(optionId: String) {
        val title = titleEntity ?: return
        if (title.typeModel == 2) {
            if (!chosen.remove(optionId)) chosen.add(optionId)
            for (i in 0 until childCount) getChildAt(i).let { it.isSelected = chosen.contains(it.tag) }
            return
        }
        chosen.clear()
        chosen.add(optionId)
        commit()
    }

    private fun commit() {
        val title = titleEntity ?: return
        if (chosen.isEmpty()) return
        title.userAnswers = ArrayList(chosen)
        title.status = if (AnswerJudge.JudgeToDanXuan(title.answers, title.userAnswers)) 1 else 0
        answerListener?.invoke()
    }

    companion object {
        /** The options' letters (A, B, ...) for option ids of the question. */
        fun letters(titleEntity: TitleEntity, optionIds: List<String>?): String {
            val options = titleEntity.options ?: return ""
            return optionIds.orEmpty().mapNotNull { id ->
                options.indexOfFirst { it.optionId == id }.takeIf { it >= 0 }?.let { ('A' + it).toString() }
            }.sorted().joinToString("")
        }
    }
}
