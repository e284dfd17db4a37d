/*
 * Shows a bottom sheet where the user picks a gift and spends points to reward the topic mTopicId.
 * Construction inflates the layout, wires the close and reward buttons, and starts two requests
 * through mIGiftGivingModule. The goods list fills the ViewPager through GiftPagerAdapter, and the
 * user's points are cached in userCurrentMoney. The chosen gift lives in the companion's
 * SELECTED_GIFT: pager item clicks write it and the reward button reads it. The reward button
 * checks network, points and selection before calling rewardsTopic with a RewardCallback, which
 * either dismisses the dialog or re-arms the button.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.GiftGivingModule
import unnamed.GiftGivingModuleImpl
import unnamed.ViewClickListener

/**
 * 礼物打赏 BottomSheetDialog
 *
 */
class GiftGivingBottomSheetDialog(
        mCoxtext:Context,//上下文
        val mTopicId:Long,//话题主题的id
        var  iscancleble: Boolean = true,//点击Dialog外部隐藏
        var closedialog:(()->Unit)? =null//关闭Dialog
) : BottomSheetDialog(mCoxtext), DialogInterface.OnDismissListener{

    var lt_dialog_gift_giving_close_itv:IconFontTextView? = null//关闭 Dialog

    var lt_dialog_gift_giving_vp:ViewPager? = null//礼物分页
    var lt_dialog_gift_giving_integral_tv:TextView? = null//用户积分
    var lt_dialog_gift_giving_bt_tv:TextView? = null//打赏按钮

    /**
     * Collects the subscriptions of both startup requests and of the reward request, which
     * RewardCallback adds here, so that one clear() on dismiss disposes all of them.
     */
    var mDisposables:CompositeDisposable  = CompositeDisposable()
    val mIGiftGivingModule: GiftGivingModule = GiftGivingModuleImpl()

    /**
     * -1 means the points are not loaded yet or their request failed. The reward click rejects any
     * value of -1 or less with a retry message, and handles 0 separately as not enough points.
     */
    var userCurrentMoney = -1

    init {
        setCanceledOnTouchOutside(iscancleble)
        setContentView(R.layout.lt_dialog_gift_giving)

        // SELECTED_GIFT is static, so it is reset here to keep the next dialog from starting with
        // this one's choice. Clearing the disposables cancels requests that are still pending, so
        // their callbacks do not touch a closed dialog.
        setOnDismissListener {
            SELECTED_GIFT = null
            mDisposables.clear()
            closedialog?.invoke()
        }

        lt_dialog_gift_giving_close_itv = findViewById(R.id.lt_dialog_gift_giving_close_itv)
        lt_dialog_gift_giving_close_itv?.setOnClickListener{
            dismiss()
        }

        lt_dialog_gift_giving_vp = findViewById(R.id.lt_dialog_gift_giving_vp)
        lt_dialog_gift_giving_integral_tv = findViewById(R.id.lt_dialog_gift_giving_integral_tv)
        lt_dialog_gift_giving_bt_tv = findViewById(R.id.lt_dialog_gift_giving_bt_tv)
        // Must run after the button is looked up, because the listener is attached to whatever the
        // field holds at call time.
        set_lt_dialog_gift_giving_bt_tv_clickListenner()

        mIGiftGivingModule.getGoodsListWithGoodsType(UserHelper.USERID,
                1,
                0L,
                HttpServer.NO_PAGING_IS_REQUIRED_SIZE,//请求全部
                object : OnHttpResponseListenner2<List<GoodsDetail>>{
                    override fun onFailure(t: List<GoodsDetail>?, e: Throwable) {
                        // The toast text depends on connectivity: with a network, the list is
                        // treated as not rewardable; without one, a network error is shown. The
                        // dialog then closes because there are no gifts to show.
                        DuiaToastUtil.show(context, if (NetWorkUtils.hasNetWorkConection(context)){
                            context.getString(R.string.lt_gift_giving_no_can_giving)
                        }else{
                            context.getString(R.string.net_error)
                        })

                        dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                    override fun onSuccsess(t: List<GoodsDetail>?) {
                        // A null list reaches the adapter as null, which gives zero pages.
                        lt_dialog_gift_giving_vp?.adapter = GiftPagerAdapter(context, t?.toMutableList())
                    }
                })

        mIGiftGivingModule.getUserIntegral(UserHelper.USERID,
                object : OnHttpResponseListenner2<UserIntegral>{
                    override fun onFailure(t: UserIntegral?, e: Throwable) {
                        // Only the label changes, and userCurrentMoney stays -1, so later reward
                        // clicks still get the retry message.
                        lt_dialog_gift_giving_integral_tv?.text = "-1"
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                    override fun onSuccsess(t: UserIntegral?) {
                        // A null body leaves userCurrentMoney at -1 and the label unchanged.
                        if (null!= t){
                            userCurrentMoney = t.money
                            lt_dialog_gift_giving_integral_tv?.text = userCurrentMoney.toString()
                        }

                    }
                })
    }

    fun set_lt_dialog_gift_giving_bt_tv_clickListenner(){
        ViewClickUtils.clicks(lt_dialog_gift_giving_bt_tv, object :ViewClickListener{
            override fun click(view: View) {
                // The checks run in this order: network, points unknown, zero points, nothing
                // selected, then price. For example, with 50 points and a gift costing 80, the
                // click stops with the not-enough toast; with 100 points it sends the reward
                // request.
                if (!NetWorkUtils.hasNetWorkConection(context)){
                    DuiaToastUtil.show(context, R.string.net_error)
                    return
                }

                if (userCurrentMoney <= -1){
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为："+ userCurrentMoney)
                    DuiaToastUtil.show(context,R.string.lt_gift_giving_get_integral_failure_please_wait_retry)
                    return
                }

                if (userCurrentMoney == 0) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：0")
                    DuiaToastUtil.show(context, R.string.lt_gift_giving_not_enough_integral)
                    return
                }

                if (SELECTED_GIFT == null) {
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为：$userCurrentMoney , 当前未选中商品(礼物)")
                    DuiaToastUtil.show(context,R.string.lt_gift_giving_please_select)
                }else if (userCurrentMoney < SELECTED_GIFT!!.money){
                    Log.e("GiftGivingBottomSheetDialog", " click lt_dialog_gift_giving_bt_tv ,用户积分为："+ userCurrentMoney + " , 选中商品(礼物)所需" +
                            "" + SELECTED_GIFT!!.money+ "积分，所以不能购买")
                    DuiaToastUtil.show(context, R.string.lt_gift_giving_not_enough_integral)
                }else{
                    // SELECTED_GIFT was checked non-null just above; the 0L fallback is sent only
                    // if the gift's id is null.
                    mTopicId.let {//话题主题的id
                        mIGiftGivingModule.rewardsTopic(UserHelper.USERID,//用户id
                                it,//话题主题的id
                                SELECTED_GIFT?.id?:0L,//商品(礼物)id
                                RewardCallback(this@GiftGivingBottomSheetDialog)//打赏的回调
                        )}
                }
            }
        })
    }

    /**
     * Calls the same closedialog callback that the dismiss listener set in init calls.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        closedialog?.invoke()
    }

    companion object{
        /**
         * Shared by every instance in the process and written by GiftPagerAdapter's item click.
         */
        var SELECTED_GIFT:GoodsDetail? = null
    }
}
