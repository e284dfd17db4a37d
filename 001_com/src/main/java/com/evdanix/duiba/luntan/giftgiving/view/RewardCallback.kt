/*
 * Handles the result of the reward request for the dialog that started it. On success it posts
 * GiftGivingSuccessEvent, shows a toast, removes the reward button's listener and dismisses the
 * dialog. On failure it shows a toast and reattaches the click handling so the user can retry. The
 * subscription is added to the dialog's mDisposables, so dismissing the dialog cancels a pending
 * reward.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 打赏的回调
 *
 */
class RewardCallback(private val dialog: GiftGivingBottomSheetDialog) : OnHttpResponseListenner2<Int>{
    override fun onSuccsess(t: Int?) {
        EventBus.getDefault().post(GiftGivingSuccessEvent())//通知打赏成功了
        DuiaToastUtil.show(dialog.context, R.string.lt_gift_giving_success)
        // Leaves the button inert for the moment before the dialog closes, so it cannot start
        // another reward.
        dialog.lt_dialog_gift_giving_bt_tv?.setOnClickListener(null)
        Log.e("GiftGivingBottomSheetDialog", " 打赏成功 ")
        dialog.dismiss()
    }

    override fun onSubscribe(d: Disposable) {
        dialog.mDisposables.add(d)
    }

    override fun onFailure(t: Int?, e: Throwable) {
        DuiaToastUtil.show(dialog.context, R.string.lt_gift_giving_failure)
        // Rebuilds the click handler through the dialog's own setup method, so the retry goes
        // through all of the same checks.
        dialog.set_lt_dialog_gift_giving_bt_tv_clickListenner()
    }

}
