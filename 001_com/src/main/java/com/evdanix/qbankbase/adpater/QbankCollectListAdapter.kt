/*
 * Shows each collected question as a row whose content is titleDes rendered with Html.fromHtml, so
 * tags in the text become styling instead of visible markup.
 */
package com.evdanix.qbankbase.adpater

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.Title

class QbankCollectListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_item_collect_list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertTitle(helper,item as Title?)
    }

    protected fun convertTitle(helper: BaseViewHolder, item: Title?) {
        helper.setText(R.id.qbank_tv_collect_content, Html.fromHtml(item?.titleDes))
    }
}
