/*
 * Binds recite entries into rows showing the point name, the number of child entries and the
 * number of remembered child entries. Each item must be a non-null ReciteEntryListVo or the cast
 * throws.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ReciteEntryListVo

class QbankReciteListAdapter: BaseQuickAdapter<Any,BaseViewHolder>(R.layout.qbank_item_recite){
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindReciteItem(helper!!,item as ReciteEntryListVo)
    }

    protected fun bindReciteItem(helper: BaseViewHolder, item: ReciteEntryListVo){
        helper.setText(R.id.tv_recite_name, item.aiPointName)
        helper.setText(R.id.tv_entry_count, item.chidEntryNum.toString())
        helper.setText(R.id.tv_rember_count, item.chidEntryRemberNum.toString())
    }

}
