/*
 * Binds recite collection items, showing each item's threePointName. Items are cast without a null
 * check, so the data must hold only non-null ReciteCollectListItemVo values.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ReciteCollectListItemVo

class QbankReciteCollectListAdapter:BaseQuickAdapter<Any,BaseViewHolder>(R.layout.qbank_item_recite_collect){
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindReciteCollectItem(helper!!,item as ReciteCollectListItemVo)
    }

    protected fun bindReciteCollectItem(helper: BaseViewHolder, item: ReciteCollectListItemVo){
        helper.setText(R.id.tv_recite_name, item.threePointName)
    }

}
