/*
 * Shows a numbered list of groups, each holding a two-column grid of chapters bound by
 * QbankXqChapterAdapter, and opens QbankAnswerActivity for a tapped chapter. typeModel comes from
 * the constructor or from setTypeModle and picks between the two modes in the class comment. When
 * it is true any chapter opens; when it is false only chapters with isCanDo open. goAnswer encodes
 * the mode and the chapter's c into the intent.
 */
package com.evdanix.qbankbase.adpater

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.XqListVo
import com.evdanix.qbankbase.bean.XqVo
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity

/**
 * @param modle --考试模式/巩固模式
 */
class QbankXqAdapter(modle: Boolean) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_item_xq) {
    var typeModel: Boolean = modle

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as XqListVo.AsBeanX)
    }

    protected fun bindItem(helper: BaseViewHolder, item: XqListVo.AsBeanX) {
        val pos = helper.layoutPosition - headerLayoutCount
        // The title is the 1-based position after headers followed by b; the third row reads "3."
        // plus b.
        helper.setText(R.id.tv_xq_text, (pos + 1).toString() + "." + item.b)

        val rl_chapter: RecyclerView = helper.getView(R.id.rl_chapter)
        //设置RecyclerView管理器
        val layoutmanager = GridLayoutManager(mContext, 2)
        rl_chapter.layoutManager = layoutmanager
        // A new child adapter is built on each bind and takes typeModel as it is then, so a mode
        // change reaches the grids only when rows are rebound.
        val qbankXqChildAdapter = QbankXqChapterAdapter(typeModel)
        rl_chapter.adapter = qbankXqChildAdapter
        qbankXqChildAdapter.setNewData(item.list as List<Any>?)
        qbankXqChildAdapter.setOnItemClickListener { adapter, view, position ->
            if (typeModel) {
                goAnswer(qbankXqChildAdapter.getItem(position)!! as XqVo)
            } else {
                // A locked chapter shows a toast asking the user to unlock the earlier questions.
                // The !! throws if isCanDo is null.
                if ((qbankXqChildAdapter.getItem(position) as XqVo?)?.isCanDo!!) {
                    goAnswer(qbankXqChildAdapter.getItem(position)!! as XqVo)
                } else {
                    Toast.makeText(mContext, "需要解锁之前的题目", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun goAnswer(item: XqVo) {
        val intent = Intent(mContext, QbankAnswerActivity::class.java)
        if (typeModel) {
            intent.putExtra("QBANK_CHAPTER_TYPE", 1)
        } else {
            intent.putExtra("QBANK_CHAPTER_TYPE", 2)
        }
        intent.putExtra("QBANK_PAPER_SOURCE", 5)
        // A c of 2 sends f as the primary key; 0 and every other value send a.
        if(item.c == 2){
            intent.putExtra("QBANK_PRIMARY_KEY", item.f)
        }else if(item.c == 0){
            intent.putExtra("QBANK_PRIMARY_KEY", item.a)
        }else{
            intent.putExtra("QBANK_PRIMARY_KEY", item.a)
        }
        mContext.startActivity(intent)
    }

    fun setTypeModle(isModle: Boolean) {
        typeModel = isModle
        // Rebinding every row recreates the child adapters with the new mode.
        notifyDataSetChanged()
    }
}
