package com.evdanix.qbank.adpater.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank_transfer.QbankTransferHelper

/**
 * Rows of the past-papers (paper type 3) and bet-papers lists: name, counts and the user's state.
 * A tap tells the item listener the row and opens the paper on the answer page (past papers as source
 * 4, others as source 11), or its report when finished.
 */
class QbankHistoryAndBetAdapter : BaseQuickAdapter<PapersEntity.Papers, BaseViewHolder>(R.layout.nqbank_item_history_paper, ArrayList()) {

    interface ItemListener {
        fun onItemListener(position: Int)
    }

    private var paperType = 0
    private var itemListener: ItemListener? = null

    fun setPaperType(type: Int) {
        paperType = type
    }

    fun setItemListener(listener: ItemListener) {
        itemListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: PapersEntity.Papers) {
        helper.setText(R.id.qbank_tv_paper_name, item.paperName)
        helper.setText(R.id.qbank_tv_paper_count, "共${item.titleCount}题  ${item.doneCount}人已做")
        helper.setText(R.id.qbank_tv_paper_state, when (item.state) {
            0 -> "开始做题"
            100 -> "正确率${item.accuracy}%"
            else -> "继续做题"
        })
        helper.itemView.setOnClickListener {
            val position = helper.adapterPosition
            itemListener?.onItemListener(position)
            val map = HashMap<String, Any>()
            map["source"] = if (paperType == 3) 4 else 11
            map["state"] = item.state
            map["id"] = item.paperId
            item.userPaperId?.let { map["userPaperId"] = it }
            map["paperName"] = item.paperName
            QbankTransferHelper.toAnswerPage(map)
        }
    }
}
