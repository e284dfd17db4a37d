/*
 * Runs a home tab that shows a header list (rcv_hottest) built from datas, two forum lists below
 * it, a floating ad button and a shop entrance. The presenter answers through the view callbacks:
 * getHottestAdvertise refills datas with the banner, and getEverydayPrise appends the price item
 * and calls getOtherForum, which binds the adapter and loads top3, then otherforum. getZhiListInfo
 * adds or replaces the live item. Failures come back as placeholder calls, and the throwable's
 * index picks which stage to recover. Pull-to-refresh, login and logout events, activity joins and
 * SKU changes all restart the chain through getHottestAdvertise.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.R
import com.evdanix.duiabang.bean.RefreshHottestAdvert
import com.evdanix.duiabang.bean.ShopBean
import com.evdanix.duiabang.mainpage.main.adapter.HottestFragmentAdatpter
import com.evdanix.duiabang.mainpage.main.presenter.HottestFragmentPresenterImpl
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.index
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.view.FullyLinearLayoutManager
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.openlive.bean.OpenLive
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.lidroid.xutils.util.ToastUtil
import com.tencent.mars.xlog.Log
import com.tmall.ultraviewpager.UltraViewPager
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_hottest.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.PopupDialog as CustomPopup
import unnamed.HottestFragmentView
import unnamed.HottestItem
import unnamed.mineFragmentAdvToDetail
import unnamed.LiveItem
import unnamed.PopupBuilder
import unnamed.bundleOf
import java.util.concurrent.TimeUnit

class HottestFragment : BaseFragment(), HottestFragmentView {

    companion object {
        /**
         * Shared by all instances and reset in onCreate. When isToTiku is true, onResume
         * re-fetches the price item; when isTozhibolist is true, onResume re-fetches the live item
         * and patches datas in place.
         */
        var isToTiku: Boolean = false
        var isTozhibolist: Boolean = false
    }

    /**
     * Collects the request subscriptions passed in through addDisposable; pull-to-refresh clears
     * them so pending requests are disposed before the chain restarts.
     */
    val mDisposables = CompositeDisposable()
    /**
     * Banner row at adapter position 0, captured in onPause so that onResume can restart auto
     * scroll on the same view.
     */
    var viewHolder: BaseViewHolder? = null
    /**
     * True only when more than one banner arrived; it gates the pause and resume of banner auto
     * scroll.
     */
    var isneedcancelscroll: Boolean = false
    /**
     * Set once getOtherForum has run. It selects between refreshing the already built forum lists
     * and the first-time setup path; onSkuChange clears it.
     */
    var isInitForumListRv: Boolean = false
    /**
     * Set by onSkuChange so that getOtherForum destroys and recreates the header adapter instead
     * of only notifying it.
     */
    var isthroughskuChange: Boolean = false
    /**
     * Popup built on the first hover-button click by a logged-in user, then reused for later
     * clicks.
     */
    var dialog: CustomPopup? = null
    /**
     * Filled by getAdvertInfo. While it is null, the hover button only shows a coming-soon toast.
     */
    var hottestadvertInfo: HottestAdvertiseInfo? = null
    /**
     * Set when the popup image opens the ad; the next onResume hides the soft keyboard and clears
     * it.
     */
    var allowHide: Boolean = false
    var hottestfragment_pic_sus_pop: SimpleDraweeView? = null
    var shopBean: ShopBean? = null
    var hottestfragmentadapter: HottestFragmentAdatpter? = null
    /**
     * Created on first access and bound to this fragment as its view.
     */
    val hottestfragmentpresenter: HottestFragmentPresenterImpl by lazy { HottestFragmentPresenterImpl(mContext, this) }
    /**
     * Backing list of the header adapter. getHottestAdvertise clears it and puts the banner first,
     * and the price and live items are appended after it.
     */
    var datas: ArrayList<MultiItemEntity> = ArrayList()

    override fun setLayoutRes(): Int = R.layout.fragment_hottest

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate so that values left over from another instance don't
        // trigger a reload in onResume.
        isToTiku = false
        isTozhibolist = false
        super.onCreate(savedInstanceState)
    }

    override fun mContext(): Context = mContext

    override fun showToast(toastString: String) = DuiaToastUtil.show(context, toastString)

    /**
     * Nested scrolling is turned off on all three lists so that they scroll with their container
     * and don't scroll on their own.
     */
    override fun handleView() {
        intLister()
        rcv_hottest?.layoutManager = FullyLinearLayoutManager(mContext)
        item_hottestfragment_top3?.layoutManager = FullyLinearLayoutManager(mContext)
        item_hottestfragment_otherforum?.layoutManager = FullyLinearLayoutManager(mContext)
        rcv_hottest?.isNestedScrollingEnabled = false
        item_hottestfragment_top3?.isNestedScrollingEnabled = false
        item_hottestfragment_top3?.isFocusableInTouchMode = false
        item_hottestfragment_otherforum?.isNestedScrollingEnabled = false
        item_hottestfragment_otherforum?.isFocusableInTouchMode = false
        hottestfragment_srl?.setEnableAutoLoadMore(false)
        // With a network, pending requests are dropped, the no-more-data state is reset and the
        // chain restarts with the banner. Without one, the refresh is finished as failed.
        hottestfragment_srl?.setOnRefreshListener {
            if (NetWorkUtils.hasNetWorkConection(context)){
                mDisposables.clear()
                hottestfragment_srl.setNoMoreData(false)
                hottestfragmentpresenter.getHottestAdvertise(this)
            }else{
                ToastUtil.showToast(context,getString(com.evdanix.bang.R.string.duia_base_no_net_use))
                hottestfragment_srl.finishRefresh(false)
            }
        }
        hottestfragment_srl?.setOnLoadMoreListener {
            // A null result marks the end of the data and stops further load-more. An empty list
            // only shows a toast. The load-more state is finished in every case.
            item_hottestfragment_otherforum?.pullDownLoadMore { it ->
                if (it == null) hottestfragment_srl.setNoMoreData(true)
                if (it != null) {
                    if (it.isEmpty()) {
                        ToastUtil.showToast(context, getString(com.evdanix.bang.R.string.duia_base_no_more_data))
                    }
                }
                hottestfragment_srl.finishLoadMore()
            }
        }
        // Fetches only the floating-button ad; the banner chain starts in business().
        hottestfragmentpresenter.getHottestAdvert(this)
        // The hover button becomes visible only when the online config value is exactly "true";
        // otherwise its layout visibility is left unchanged.
        if (OnlineConfigAgent.getInstance().getConfigParams(context, "FrontPage_HoverButton").equals("true")) {
            hottestfragment_pop.visibility = View.VISIBLE
        }
    }

    fun intLister() {
        hottestfragment_pop.setOnClickListener {
            // The network check comes before the ad check, so offline users see the network toast
            // even when no ad is loaded.
            if (!NetWorkUtils.hasNetWorkConection(activity)) return@setOnClickListener Toast.makeText(context, "当前网络不可用，请检查网络并重试", Toast.LENGTH_SHORT).show()
            if (null == hottestadvertInfo) return@setOnClickListener Toast.makeText(context, "即将上线，敬请期待", Toast.LENGTH_SHORT).show()
            if (LoginUserInfoHelper.getInstance().isLogin) {
                // The first click inflates the popup, loads the ad image and wires its clicks
                // once. Later clicks only reload the image, in case hottestadvertInfo has changed.
                if (dialog == null) {
                    val contentView = View.inflate(activity, R.layout.view_hottest_popup, null) as ViewGroup
                    dialog = PopupBuilder.buildCustom(contentView, Gravity.CENTER)
                    dialog!!.setBackground(com.evdanix.bang.R.color.transenter)
                    dialog!!.isCancelOnOutside = true
                    hottestfragment_pic_sus_pop = contentView.findViewById<View>(R.id.hottestfragment_pic_sus_pop) as SimpleDraweeView
                    val back = contentView.findViewById<View>(R.id.hottestfragment_pic_sus_pop_back) as SimpleDraweeView
                    FrescoApi.setImageURI(hottestfragment_pic_sus_pop!!, Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(hottestadvertInfo?.adImgUrl)))
                    hottestfragment_pic_sus_pop!!.setOnClickListener {
                        if (!NetWorkUtils.hasNetWorkConection(activity)) {
                            Toast.makeText(context, "当前网络不可用，请检查网络并重试", Toast.LENGTH_SHORT).show()
                        } else if (LoginUserInfoHelper.getInstance().isLogin) {
                            hottestadvertInfo?.let { mineFragmentAdvToDetail(mContext, it) }
                            allowHide = true
                        } else {
                            UserHelper.startDuiaLoginActivity(mContext, "", "")
                        }
                        // The popup is dismissed after every image click, whether it opened the
                        // ad, opened login or showed the offline toast.
                        dialog!!.popupWindow.dismiss()
                    }
                    back.setOnClickListener {
                        dialog!!.popupWindow.dismiss()
                    }
                } else {
                    FrescoApi.setImageURI(hottestfragment_pic_sus_pop!!, Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(hottestadvertInfo?.adImgUrl)))
                }
                dialog!!.show()
            } else {
                // Logged-out users are sent to login through this class's overload, with its
                // default scene and position.
                startDuiaLoginActivity(activity!!)
            }
        }
    }

    /**
     * Scene and position are used only when both differ from their defaults. For example, ("home",
     * "r_other") still sends "other" and "r_other". The extras go under "scheme" together with the
     * current SKU id.
     */
    fun startDuiaLoginActivity(context: Context, crmScene: String = "other", crmPosition: String = "r_other", bundle: Bundle? = null) {
        val intent = Intent(context, LoginActivity::class.java)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // A passed bundle is filled in directly, so the caller's bundle gains these keys.
        val extras: Bundle = bundle ?: bundleOf()
        if (crmScene != "other" && crmPosition != "r_other") {
            extras.putString("scene", crmScene)
            extras.putString("position", crmPosition)
        } else {
            extras.putString("scene", "other")
            extras.putString("position", "r_other")
        }
        extras.putInt("sku", SkuHelper.SKU_ID_CURRENT)
        intent.putExtra("scheme", extras)
        context.startActivity(intent)
    }

    /**
     * Binds the header adapter over datas and loads both forum lists, top3 first and otherforum in
     * top3's callback.
     */
    fun getOtherForum() {
        if (isInitForumListRv) {
            // Repeat call: both lists are refreshed in sequence, and only when otherforum finishes
            // is the swipe refresh ended and the header adapter notified or created.
            item_hottestfragment_top3.pullRefresh {
                item_hottestfragment_otherforum.pullRefresh {
                    hottestfragment_srl.finishRefresh()
                    if (hottestfragmentadapter != null) {
                        // 更新数据
                        hottestfragmentadapter?.notifyDataSetChanged()
                    } else {
                        // With no attached activity, the adapter stays null and rcv_hottest gets
                        // no adapter.
                        hottestfragmentadapter = activity?.let { HottestFragmentAdatpter(it, datas) }
                        rcv_hottest?.adapter = hottestfragmentadapter
                    }
                }
            }
        } else {
            //加载otherforum
            if (hottestfragmentadapter != null) {
                // After a SKU change, the old adapter is destroyed and a new one is built over the
                // same datas list.
                if (!isthroughskuChange) {
                    hottestfragmentadapter?.notifyDataSetChanged()
                } else {
                    hottestfragmentadapter?.destroy()
                    hottestfragmentadapter = activity?.let { HottestFragmentAdatpter(it, datas) }
                    rcv_hottest?.adapter = hottestfragmentadapter
                }
            } else {
                hottestfragmentadapter = activity?.let { HottestFragmentAdatpter(it, datas) }
                rcv_hottest?.adapter = hottestfragmentadapter
            }
            // A list with no adapter has not been set up yet, so it gets initForumListRV and
            // startLoad; otherwise it is only refreshed.
            if (item_hottestfragment_top3?.adapter == null) {
                item_hottestfragment_top3.initForumListRV(this)
                item_hottestfragment_top3.startLoad {
                    if (item_hottestfragment_otherforum.adapter != null) {
                        item_hottestfragment_otherforum.pullRefresh { }
                    } else {
                        item_hottestfragment_otherforum.initForumListRV(this)
                        item_hottestfragment_otherforum.startLoad { }
                    }
                }
            } else {
                item_hottestfragment_top3.pullRefresh {
                    if (item_hottestfragment_otherforum?.adapter != null) {
                        item_hottestfragment_otherforum.pullRefresh { }
                    } else {
                        item_hottestfragment_otherforum.initForumListRV(this)
                        item_hottestfragment_otherforum.startLoad { }
                    }
                }
            }

        }
        // Set on every path, so the next call takes the refresh branch unless onSkuChange clears
        // the flag.
        isInitForumListRv = true
    }

    override fun business() {
        hottestfragmentpresenter.getHottestAdvertise(this)
    }

    override fun onResume() {
        super.onResume()
        // Restarts banner auto scroll with an interval of 3000, but only when onPause had paused
        // it.
        if (isneedcancelscroll) {
            viewHolder?.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.setAutoScroll(3000)
        }
        if (isToTiku) {
            hottestfragmentpresenter.getEverydayPrise(UserHelper.USERID.toLong(), this)
        }
        if (isTozhibolist) {
            // Refresh stays off until getZhiListInfo or an index-2 placeholder turns it back on.
            hottestfragment_srl?.setEnableRefresh(false)
            activity?.let { hottestfragmentpresenter.getZhiboData(it, 1, this) }
        }
        if (allowHide) {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
            allowHide = false
        }
    }

    override fun onPause() {
        super.onPause()
        if (isneedcancelscroll) {
            // Looks up the banner row at position 0 and stops its auto scroll while the fragment
            // is paused.
            viewHolder = rcv_hottest.findViewHolderForAdapterPosition(0) as? BaseViewHolder
            viewHolder?.itemView?.findViewById<UltraViewPager>(R.id.main_advertise_viewpager)?.disableAutoScroll()
        }
    }

    override fun click(view: View) {}

    /**
     * After login, logout or an activity join, the whole chain reloads so that the user-dependent
     * items change.
     */
    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        hottestfragmentpresenter.getHottestAdvertise(this)
    }

    @Subscribe
    fun onloginOutSuccessEvent(outloginSuccess: OutLoginSuccessEvent) {
        hottestfragmentpresenter.getHottestAdvertise(this)
    }

    @Subscribe
    fun onEventBusJoinHuoDongSuccess(joinSuccess: EventBusJoinHuoDongSuccess) {
        hottestfragmentpresenter.getHottestAdvertise(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAdvertMessage(pair: RefreshHottestAdvert) {
        if (pair.allowRefresh) {
            hottestfragmentpresenter.getHottestAdvert(this)
        }
    }

    override fun onDestroyView() {
        // The forum lists are released before super.onDestroyView.
        item_hottestfragment_top3?.onDestroy()
        item_hottestfragment_otherforum?.onDestroy()
        super.onDestroyView()
    }

    override fun showLodding() {

    }

    override fun dismissLodding() {

    }

    /**
     * Index 1 clears datas. Index 2 ends a pending live refresh and re-enables swipe refresh.
     * Index 3 still builds the forum lists unless a price reload is pending, then shows the
     * no-network view, whose retry runs business().
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        if (throwable.index == 1) {
            datas.clear()
        }
        if (throwable.index == 2) {
            isTozhibolist = false
            hottestfragment_srl?.setEnableRefresh(true)
        }
        if (throwable.index == 3) {
            if (!isToTiku)
                getOtherForum()
            hottestfragment_srl.finishRefresh()
            showEmpty(BaseSubstituteEnum.noNet) { business() }
            dismissLodding()
        }
    }

    /**
     * Works like the no-network case but shows no empty view. The swipe refresh is finished for
     * every index.
     */
    override fun showNoDataPlaceholder(throwable: Throwable) {
        if (throwable.index == 1) {
            datas.clear()
        }
        if (throwable.index == 2) {
            isTozhibolist = false
            hottestfragment_srl?.setEnableRefresh(true)
        }
        if (throwable.index == 3) {
            if (!isToTiku)
                getOtherForum()
            dismissLodding()
        }
        hottestfragment_srl.finishRefresh()
    }

    /**
     * Every index from 1 to 3 ends with the no-network empty view and a retry through business().
     * Index 1 also clears datas, and index 3 still builds the forum lists unless a price reload is
     * pending.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        if (throwable.index == 1) {
            datas.clear()
            hottestfragment_srl?.finishRefresh()
            showEmpty(BaseSubstituteEnum.noNet) { business() }
        }
        if (throwable.index == 2) {
            isTozhibolist = false
            hottestfragment_srl?.setEnableRefresh(true)
            hottestfragment_srl?.finishRefresh()
            showEmpty(BaseSubstituteEnum.noNet) { business() }
        }
        if (throwable.index == 3) {
            if (!isToTiku)
                getOtherForum()
            showEmpty(BaseSubstituteEnum.noNet) { business() }
            dismissLodding()
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
    }

    /**
     * Clears isInitForumListRv and sets isthroughskuChange, so the next getOtherForum rebuilds the
     * adapter. It also scrolls to the top and reloads from the banner.
     */
    override fun onSkuChange() {
        isthroughskuChange = true
        isInitForumListRv = false
        slv_hottest?.scrollTo(0, 0)
        hottestfragmentpresenter.getHottestAdvertise(this)
    }

    override fun addDisposable(disposable: Disposable) {
        mDisposables.add(disposable)
    }

    override fun getAdvertInfo(advertInfo: BaseModle<HottestAdvertiseInfo>) {
        hottestadvertInfo = advertInfo.resInfo
    }

    /**
     * A null list hides the entrance. Otherwise the entrance is shown, its image is set when
     * picUrl is present, and a click handler is attached.
     */
    override fun getShopEntrance(shoplist: ShopBean?) {
        if (shoplist == null) {
            sdv_shopentrance.visibility = View.GONE
        } else {
            sdv_shopentrance.visibility = View.VISIBLE
            if (shoplist.picUrl != null) {
                sdv_shopentrance.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(shoplist.picUrl))
            }
            // Clicks are throttled to the first one in each 1000 ms window.
            RxView.clicks(sdv_shopentrance).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                val intent = Intent()
                // The broadcast action is the app's package name plus a fixed suffix, and it is
                // limited to this package.
                intent.action = mContext.packageName + ".topicdetail.ad.open.goodslist"
                intent.setPackage(mContext.packageName)
                mContext.sendBroadcast(intent)
            }) { throwable ->
                Log.printErrStackTrace("ClickView", throwable, "UTF-8", "")
                // 非正式版本直接抛出异常
                if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                    throw throwable
                }
            }
        }
    }

    /**
     * Always clears datas first, so the banner ends up in front of the items appended later.
     */
    override fun getHottestAdvertise(advlists: BaseModle<List<HottestAdvertiseInfo>>) {
        datas.clear()
        val list = advlists.resInfo
        // resInfo must be non-null, because the !! throws on null. An empty list leaves datas
        // empty.
        if (!list!!.isEmpty()) {
            // Two or more banners enable the pause and resume of auto scroll; a single banner does
            // not.
            isneedcancelscroll = list.size > 1
            advlists.resInfo?.let { datas.add(HottestItem<List<HottestAdvertiseInfo>>(HottestFragmentAdatpter.HOTTEST_ADVERTISET, it)) }
        }
    }

    /**
     * With isToTiku set, a price item at the end of datas is swapped for the new one, e.g.
     * [banner, price] becomes [banner, newPrice]; otherwise it is appended. The flag is cleared only on a
     * non-null result, so a null result retries on the next onResume.
     */
    override fun getEverydayPrise(everydayprise: BaseModle<HottestEverydayPriceInfo>) {
        val hottestEverydayPriceInfo = everydayprise.resInfo
        if (isToTiku) {
            if (hottestEverydayPriceInfo != null) {
                if (0 < datas.size && datas[datas.size - 1].itemType == HottestFragmentAdatpter.HOTTEST_EVERYDAYPRISE) {
                    datas.removeAt(datas.size - 1)
                }
                datas.add(HottestItem(HottestFragmentAdatpter.HOTTEST_EVERYDAYPRISE, hottestEverydayPriceInfo))
                hottestfragmentadapter?.notifyDataSetChanged()
                isToTiku = false
            }
        } else {
            if (hottestEverydayPriceInfo != null) {
                datas.add(HottestItem(HottestFragmentAdatpter.HOTTEST_EVERYDAYPRISE, hottestEverydayPriceInfo))
            }
            // On the first-load path, the empty view is dismissed and the forum lists are built
            // even when no price came back.
            dismissEmpty()
            getOtherForum()
            dismissLodding()
        }
    }

    /**
     * Re-enables swipe refresh in every case, since onResume disables it while a live reload is
     * pending.
     */
    override fun getZhiListInfo(live: OpenLive?, i: Int) {
        if (null != hottestfragment_srl) hottestfragment_srl?.setEnableRefresh(true)
        if (isTozhibolist) {
            isTozhibolist = false
            if (i != 5 && null != live) {  //状态为5时不显示直播项
                // Every living item is replaced at its own index, so the size of datas and the
                // item positions stay the same.
                for (j in datas.indices) {
                    if (datas[j].itemType == HottestFragmentAdatpter.HOTTEST_LIVING) {
                        datas.removeAt(j)
                        datas.add(j, HottestItem(HottestFragmentAdatpter.HOTTEST_LIVING, LiveItem(live, i)))
                        hottestfragmentadapter?.notifyDataSetChanged()
                    }
                }
            }
        } else {
            // On the first load, the live item is appended after the banner and the price item.
            // Like the replace path, this is skipped for state 5 or a null live.
            if (i != 5 && null != live) {
                datas.add(HottestItem<LiveItem>(HottestFragmentAdatpter.HOTTEST_LIVING, LiveItem(live, i)))
            }
        }
    }
}
