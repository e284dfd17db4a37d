/*
 * Hosts a GoodsListFragment inside a container supplied by the caller, and opens a
 * LivingBottomSheetDialog for any goods item the fragment reports. createGoodsList must run first.
 * It records the container, top view and height, adds and commits the fragment, and registers the
 * goods-detail handler. show and hide then slide that same container in or out, and do nothing
 * while it is null.
 */
package duia.living.sdk.core.widget

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import duia.living.sdk.R
import duia.living.sdk.core.helper.jump.LVDataTransfer
import pay.fragment.GoodsListFragment
import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.ViewUtils

/**
 * describe:商品列表弹出层
 *
 */
class GoodsListBottomSheet {

    /**
     * Top view passed to createGoodsList. The detail handler works on the captured parameter
     * rather than on this field.
     */
    var ll_top: ViewGroup? = null
    /**
     * Container that show and hide animate. It stays null until createGoodsList runs, and both
     * methods do nothing until then.
     */
    private var ll_container_goodlist: RelativeLayout? = null
    var fragment: GoodsListFragment? = null
    var height:Int? = 0

    /**
     * 创建商品列表
     */
    fun createGoodsList(llContent: RelativeLayout?, id: Int?, transaction: FragmentTransaction, ll_top: ViewGroup, i:Int
                        , supportFragmentManager: FragmentManager): GoodsListBottomSheet {
        this.ll_top = ll_top
        this.height = i
        this.ll_container_goodlist = llContent

        //通过fragment 刷出商品列表
        fragment = GoodsListFragment()
        val bundle = Bundle()
        // Login, sku and course values are taken from the shared LVDataTransfer data as they stand
        // at creation. courseId becomes a string by concatenation.
        bundle.putInt("skuId", LVDataTransfer.getInstance().lvData.skuID)
        bundle.putInt("userId", LVDataTransfer.getInstance().lvData.userID)
        bundle.putString("psw", LVDataTransfer.getInstance().lvData.userPassWord)
        bundle.putString("token", LVDataTransfer.getInstance().lvData.threeLoginToken)
        bundle.putString("deviceId", AppUtils2.getUniqueID(AppContextHolder.context()))
        // openNightMode is the inverse of isSkinStatus.
        bundle.putBoolean("openNightMode", !LVDataTransfer.getInstance().dataBean.isSkinStatus)
        bundle.putString("courseId", "" + LVDataTransfer.getInstance().lvData.courseId)
        bundle.putBoolean("isShowClose", true)
        fragment?.setArguments(bundle)
        // id must be non-null. The fragment is placed in the view with that id.
        transaction.add(id!!, fragment!!)
        // commitNow runs the add synchronously, so the fragment is attached before nightMode is
        // called. The state-loss variant does not throw if the activity state was already saved.
        transaction.commitNowAllowingStateLoss()
        fragment?.nightMode(false)
        Log.e("DialogMore", "createGoodsList\u3002\u3002\u3002\u3002\u3002\u3002")

        //商品包 数据接收
        fragment?.setGoodsDetailImpl { goodsBundle ->
            ViewUtils.runInMainThread(0){ position->
                //弹出商品界面
                if (goodsBundle != null) {
                    // A null bundle shows nothing. Otherwise ll_top is made visible but fully
                    // transparent. The detail dialog then opens with height i and the bundle's
                    // comId, or an empty string when comId is missing.
                    ll_top.visibility = View.VISIBLE
                    ll_top.alpha = 0f
                    val mFragment = LivingBottomSheetDialog()
                    mFragment.setDialogHeight(i, ll_top, goodsBundle.getString("comId").orEmpty())
                            .show(supportFragmentManager, "gooddetail")
                }
            }
        }

        // Returns itself so the caller can create and keep the sheet in one expression.
        return this
    }

    //隐藏
    fun hide() {
        if (ll_container_goodlist != null) {
            val pushBottomIn = AnimationUtils.loadAnimation(AppContextHolder.context(),
                    R.anim.push_bottom_out)
            ll_container_goodlist!!.startAnimation(pushBottomIn)
            ll_container_goodlist!!.visibility = View.GONE
        }
    }

    //显示
    fun show() {
        if (ll_container_goodlist != null) {
            // Made visible before the slide-in starts, so the container is drawn while it
            // animates.
            ll_container_goodlist!!.visibility = View.VISIBLE
            val pushBottomIn = AnimationUtils.loadAnimation(AppContextHolder.context(),
                    R.anim.push_up_in)
            ll_container_goodlist!!.startAnimation(pushBottomIn)
        }
    }
}
