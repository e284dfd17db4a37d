/*
 * Declares only a view that takes one XqListVo; this contract has no model interface.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract

import com.evdanix.qbankbase.bean.XqListVo
import com.evdanix.qbankbase.ui.base.IBaseView

/**
 *
 * 功能：小题详情列表页面契约
 */

interface XqListContract {
    interface XqListView : IBaseView {
        fun showXqList(xqList: XqListVo) //展示小题详情


    }

}
