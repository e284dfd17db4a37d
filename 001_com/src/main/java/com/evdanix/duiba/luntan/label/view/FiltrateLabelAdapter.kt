/*
 * Binds each label to one row: its text comes from showLabel, and its background image is picked
 * from a fixed set of drawables that cycle with the row position.
 */
package com.evdanix.duiba.luntan.label.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.duia_utils.FrescoUtils
import com.facebook.drawee.view.SimpleDraweeView

class FiltrateLabelAdapter : BaseQuickAdapter<LabelLunTanHomeSearch, BaseViewHolder> {


    /**
     * Twelve backgrounds. The modulo below keeps any position within this array's range.
     */
    var sqHomePageLabelDrawableIdArray = arrayOf(
            R.drawable.lt_sq_home_page_label_01,
            R.drawable.lt_sq_home_page_label_02,
            R.drawable.lt_sq_home_page_label_03,
            R.drawable.lt_sq_home_page_label_04,
            R.drawable.lt_sq_home_page_label_05,
            R.drawable.lt_sq_home_page_label_06,
            R.drawable.lt_sq_home_page_label_07,
            R.drawable.lt_sq_home_page_label_08,
            R.drawable.lt_sq_home_page_label_09,
            R.drawable.lt_sq_home_page_label_10,
            R.drawable.lt_sq_home_page_label_11,
            R.drawable.lt_sq_home_page_label_12)

    constructor(data: List<LabelLunTanHomeSearch>) : super(R.layout.lt_sq_item_filtrate_label, data)

    override fun convert(helper: BaseViewHolder, search: LabelLunTanHomeSearch?) {
        // A null item leaves the text null rather than skipping the row.
        helper.setText(R.id.sq_item_filtrate_label_tv, search?.showLabel)

        val simpleDraweeView = helper.itemView?.findViewById<SimpleDraweeView>(R.id.sq_item_filtrate_label_sdv)
        // The background follows the row's layout position, not any field of the label. Position
        // 13 gives 13 % 12 = 1, which selects label_02.
        val bgResId = sqHomePageLabelDrawableIdArray[helper.layoutPosition % sqHomePageLabelDrawableIdArray.size]
        // The drawable resource id is turned into a URI so Fresco can load the background like any
        // other image.
        simpleDraweeView?.setImageURI(FrescoUtils.getUriByRes(bgResId), simpleDraweeView.context)
    }
}
