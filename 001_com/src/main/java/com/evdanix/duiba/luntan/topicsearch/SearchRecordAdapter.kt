/*
 * Shows each stored search keyword as one row of the history list, with a delete icon.
 */
package com.evdanix.duiba.luntan.topicsearch

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R

class SearchRecordAdapter(searchTopicKeyWords: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.lt_item_search_record, searchTopicKeyWords) {

    override fun convert(helper: BaseViewHolder, s: String?) {
        helper.setText(R.id.lt_item_search_record_tv, s)
        // Registers the icon so its taps reach the host's child-click listener.
        helper.addOnClickListener(R.id.lt_item_search_record_delete_itv)
    }
}
