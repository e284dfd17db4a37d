/*
 * Binds one wrong-question row from a Title. It shows the HTML-rendered title text, the
 * exerciseCount value, a type name from QbankUtils.paperTypeName, and an icon chosen by comparing
 * paperType with FilterPopupHelper constants. Items must be non-null Title objects, because
 * convert casts without a null check.
 */
package com.evdanix.qbankbase.adpater

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.Title
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbankbase.filter.FilterPopupHelper

 class QbankErrorListAdapter :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_item_error_list) {


    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertTitle(helper,item as Title)
    }

    protected fun convertTitle(helper: BaseViewHolder, item: Title) {
        helper.setText(R.id.qbank_tv_collect_content, Html.fromHtml(item.titleDes))
        // The count is made into a string because the Int overload of setText treats its argument
        // as a string resource id.
        helper.setText(R.id.qbank_tv_error_count, item.exerciseCount.toString())
        helper.setText(R.id.qbank_tv_item_type, QbankUtils.paperTypeName(item.paperType))
        // The checks run in order and the first match sets the icon. typeTwo and any unmatched
        // type both get the zhangjie icon, so a new paper type needs its own branch to show a
        // different one.
        if (item.paperType == FilterPopupHelper.typeEight) {
            helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_zhuanxiang_daynight)
        } else if (item.paperType == FilterPopupHelper.typeTen) {
            helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_kaodian_daynight)
        } else if (item.paperType == FilterPopupHelper.typeThree) {
            helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_zhenti_daynight)
        } else if (item.paperType == FilterPopupHelper.typeTwo) {
            helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_zhangjie_daynight)
        } else if (item.paperType == FilterPopupHelper.typeTwelve) {
            helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_shuayishua_daynight)
        } else if (item.paperType == FilterPopupHelper.typeFive) {
            helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_moni_daynight)
        } else if (item.paperType == FilterPopupHelper.typeOne) {
            helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_homework_daynight)
        } else {
            helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_zhangjie_daynight)
        }
    }
}
