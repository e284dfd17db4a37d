/*
 * Shows a two-level list of special-topic items. Creating the view model requests the first level
 * (parent 0, level 1), and each non-empty result replaces the RecyclerView adapter. Clicking an
 * item requests its second level (level 2), which is pushed into the current adapter together with
 * that item's accuracy. The chosen id and position are kept in fields so that onResume can refresh
 * the same second level. The reset button needs a login, then shows a confirmation dialog, and the
 * view model's reset-success LiveData triggers a fresh first-level load.
 */
package com.evdanix.qbank.ui.special.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.special.QbankSpecialOneAdapter
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.special.viewmodel.QbankSpecialViewModel
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import unnamed.AppConfig
import unnamed.ItemClickListener
import unnamed.LoginBroadcastHelper
import unnamed.LoginStateHelper
import unnamed.QbankCommonDialog

class QbankSpecialListFragment : QbankBaseFragment(){

    private lateinit var rv: RecyclerView

    private lateinit var specialLl: LinearLayout

    /**
     * 是否是vip模考
     */
    var modelVipState = false

    var homeNotDataListener:QbankHomeNotDataListener?=null

    lateinit var ll_special_layout: ConstraintLayout
    lateinit var qbank_gv_vip: ImageView
    lateinit var qbank_list_special_reset: ImageView

    override fun getNotTitleLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    /**
     * Builds a new fragment holding the given bundle; the receiver instance is neither used nor
     * changed.
     */
    fun getInstance(bun: Bundle): QbankSpecialListFragment {
        val chapterListFragment2 = QbankSpecialListFragment()
        chapterListFragment2.arguments = bun
        return chapterListFragment2
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_special
    }

    var isPage = true

    override fun initListener() {
        // 重置本模块做题记录
        RxView.clicks(qbank_list_special_reset).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            if (LoginStateHelper.isLogin()) {
                QbankCommonDialog(context!!)
                    .setContent("本操作不可恢复，您确定删除\n本模块做题记录？").setBottomType(2)
                    .setLeftText("取消")
                    .onCancelable(true)
                    .setRightText("确定").onClickListener(object : QbankCommonDialog.DialogClickListener {
                        override fun onClickLeft() {
                        }

                        override fun onClickRight() {
                            // Only the confirm button triggers a reset; success is observed in
                            // initViewModel, which then reloads the first level.
                            qbankTestChapterViewModel.resetDoTitle(AppConfig.subjectId, 8)
                        }

                    }).show()
            } else {
                // Logged-out users get a login broadcast with this tag instead of the dialog.
                LoginBroadcastHelper.sendLoginBroadcast("r_ztmkzczx_tikuregister")
            }
        }
    }

    override fun initView(view: View) {
        ll_special_layout = view.findViewById(R.id.ll_special_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)
        qbank_list_special_reset = view.findViewById(R.id.qbank_list_special_reset)

        arguments?.run {
            try {
                // The as? cast leaves the listener null when the stored parcelable is of another
                // type.
                homeNotDataListener = arguments?.getParcelable<Parcelable>("flistener") as? QbankHomeNotDataListener
                modelVipState = arguments?.getBoolean("model_vip_state",false)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Defaults to true when the bundle or the key is missing, so the title area shows unless
        // it is turned off explicitly.
        isPage = arguments?.getBoolean("showTitle", true)?:true
        if (isPage){
            ll_special_layout.visibility = View.VISIBLE
        }else{
            ll_special_layout.visibility = View.GONE
        }
        if (modelVipState) {
            qbank_gv_vip.visibility = View.VISIBLE
        } else {
            qbank_gv_vip.visibility = View.GONE
        }
        rv = view.findViewById(R.id.qbank_fragment_list_special_rv)
        specialLl = view.findViewById(R.id.qbank_fragment_special_ll)
        rv.layoutManager = LinearLayoutManager(activity)
        stateView.setTransY(150f)
    }
    lateinit var qbankTestChapterViewModel: QbankSpecialViewModel
    override fun initViewModel(): QbankBaseViewModel {
        qbankTestChapterViewModel = ViewModelProviders.of(this).get(QbankSpecialViewModel::class.java)
        // Both list observers are bound to the fragment itself, while the reset observer below is
        // bound to viewLifecycleOwner.
        qbankTestChapterViewModel.qbankRequestLivaData.observe(this, oneListObserver)
        qbankTestChapterViewModel.qbankRequestTwoLivaData.observe(this, twoListObserver)
        qbankTestChapterViewModel.qbankResetSuccessLiveData.observe(viewLifecycleOwner, Observer {
            qbankTestChapterViewModel.requestData(AppConfig.subjectId, 0,1)
        })
        qbankTestChapterViewModel.requestData(AppConfig.subjectId, 0,1)
        return qbankTestChapterViewModel
    }

    override fun initAfterView() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var twoId=0L

    var selPosition = 0
    override fun  onResume() {
        super.onResume()
        // twoId is 0 until an item is clicked, so the first resume asks for level 2 under parent
        // 0.
        qbankTestChapterViewModel.requestData(AppConfig.subjectId, twoId, 2)
    }
    override fun onRetry() {
        super.onRetry()
        qbankTestChapterViewModel.requestData(AppConfig.subjectId, 0,1)
    }
    /**
     * 一类目录数据
     */
    var oneData = ArrayList<SpecialListEntity>()
    /**
     * This placeholder is built at construction, when modelVipState is still false and the list
     * and listener are empty; it stays in use until a non-empty first-level list arrives.
     */
    var oneAdapter = QbankSpecialOneAdapter(ArrayList(), null, modelVipState, fragmentManager)
    /**
     * A non-empty list shows content, installs a new adapter and returns early. For an empty or
     * null list, the empty or network-error view is shown only when isPage is false. In every
     * non-returning case the list container is hidden and homeNotDataListener, if set, is told
     * there is no data.
     */
    private val oneListObserver = Observer<ArrayList<SpecialListEntity>> {
        if (it != null) {
            oneData = it
            if (it.size != 0) {
                qbankTestChapterViewModel.showContentView()
                specialLl.visibility = View.VISIBLE
                oneAdapter = QbankSpecialOneAdapter(it, clickListener, modelVipState, fragmentManager)
                rv.adapter = oneAdapter
                return@Observer
            } else {
                if (!isPage){
                    qbankTestChapterViewModel.showEmptyView()
                }
            }
        } else {
            if (!isPage){
                qbankTestChapterViewModel.showNetErrorView()
            }
        }
        specialLl.visibility = View.GONE
        if (null != homeNotDataListener) {
            homeNotDataListener!!.noData()
        }
    }

    var clickListener: ItemClickListener = object : ItemClickListener {
        override fun OneItemClick(code: Long, position: Int) {
            // These fields must be set before the request, because twoListObserver and onResume
            // read them.
            twoId =code
            selPosition = position
            qbankTestChapterViewModel.requestData(AppConfig.subjectId, code, 2)
        }
    }

    /**
     * 二类目录数据
     */
    private val twoListObserver = Observer<ArrayList<SpecialListEntity>> {
        try {
            if (it != null) {
                if (it.size > 0) {
                    // The accuracy comes from the first-level item at the last clicked position;
                    // an out-of-range index throws and is caught below. An empty second-level list
                    // is ignored, so the previous rows stay.
                    oneAdapter.setTwoData(it, oneData[selPosition]!!.accuracy.toInt())
                    oneAdapter.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
