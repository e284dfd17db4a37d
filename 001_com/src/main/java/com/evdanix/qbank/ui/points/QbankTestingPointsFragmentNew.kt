/*
 * Shows a subject's testing points as a collapsible list, with a second level that opens under a
 * first-level row, and sends taps on rows to the answer screen once login and VIP checks pass.
 * initViewModel registers two LiveData observers and asks for the first level. oneLiveDataObserver
 * builds or refills QbankPointOneAdapter, and twoLiveDataObserver puts second-level rows into it.
 * The fields twoId, clickLevel and listener are shared by the adapter callbacks, the observers and
 * onResume, and they decide where each response goes. The reset button clears the module's records
 * and, once that succeeds, reloads the list from the top.
 */
package com.evdanix.qbank.ui.points

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.points.QbankPointOneAdapter
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.points.viewmodel.QbankTestingPointsViewModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import unnamed.AppConfig
import unnamed.AnswerJumper
import unnamed.LoginBroadcastHelper
import unnamed.LoginStateHelper
import unnamed.PreferenceStore
import unnamed.QbankCommonDialog
import unnamed.QbankJifenDialogUtils
import unnamed.QbankPointClickListener
import unnamed.QbankUserInfoHolder

class QbankTestingPointsFragmentNew : QbankBaseFragment() {
    lateinit var ll_layout: ConstraintLayout
    lateinit var qbank_gv_vip: ImageView
    lateinit var qbank_list_testing_points_reset: ImageView
    var modelVipState: Boolean = false

    var homeNotDataListener: QbankHomeNotDataListener? = null

    override fun getTitleLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    /**
     * Called on an existing instance, this builds and returns a new fragment that holds the given
     * bundle. The keys read in initView are "flistener", "model_vip_state" and "showTitle".
     */
    fun getInstance(bundle: Bundle): QbankTestingPointsFragmentNew {
        val testingPointsFragment = QbankTestingPointsFragmentNew()
        testingPointsFragment.arguments = bundle
        return testingPointsFragment
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_testing_points
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {

    }

    override fun initListener() {
        // throttleFirst keeps the first tap and ignores further taps for 1000 ms, so a quick
        // double tap opens only one confirm dialog.
        RxView.clicks(qbank_list_testing_points_reset)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (LoginStateHelper.isLogin()) {
                      QbankCommonDialog(context!!)
                            .setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                            .setBottomType(2)
                            .setLeftText("取消")
                            .onCancelable(true)
                            .setRightText("确定")
                            .onClickListener(object : QbankCommonDialog.DialogClickListener {
                                override fun onClickLeft() {

                                }

                                override fun onClickRight() {
                                    // The reload is not started here. It runs in the
                                    // qbankResetSuccessLiveData observer registered in
                                    // initViewModel.
                                    qbankTestingPointsViewModel.resetDoTitle(AppConfig.instance.subjectId, 21)
                                }
                            })
                            .show()
                } else {
                    // Users who are not logged in get a login broadcast and never see the confirm
                    // dialog.
                    LoginBroadcastHelper.sendLoginBroadcast("r_ztmkzckd_tikuregister")
                }
            }

    }

    override fun initAfterView() {

    }

    /**
     * The id of the first-level row that was last unfolded. 0 means none, and the first-level
     * observer then builds a new adapter rather than refilling the current one.
     */
    var twoId: Long = 0;
    lateinit var twoRecyclerView: RecyclerView;
    /**
     * Stays null until the first unfold. Until then twoLiveDataObserver drops second-level data
     * that arrives outside clickLevel 2.
     */
    var listener: QbankPointClickListener? = null

    override fun initView(view: View) {
        ll_layout = view.findViewById(R.id.ll_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)
        qbank_list_testing_points_reset = view.findViewById(R.id.qbank_list_testing_points_reset)
        // Any exception while reading arguments is printed, and the default values stay: no
        // listener and modelVipState false.
        try {
            if (arguments != null) {
                homeNotDataListener = arguments?.getParcelable<Parcelable>("flistener") as? QbankHomeNotDataListener
                modelVipState = arguments?.getBoolean("model_vip_state", false)!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no arguments, or no "showTitle" key, this defaults to true. isPage copies it, and
        // while isPage is true the observers never call showNetErrorView or showEmptyView.
        val showTitle = arguments?.getBoolean("showTitle",true)?:true
        isPage = showTitle

        if (showTitle) {
            ll_layout.visibility = View.VISIBLE
        } else {
            ll_layout.visibility = View.GONE
        }

        if (modelVipState) {
            qbank_gv_vip.visibility = View.VISIBLE
        } else {
            qbank_gv_vip.visibility = View.GONE
        }
        rv = view.findViewById(R.id.qbank_fragment_list_testing_points_rv)
        listTestingCl = view.findViewById(R.id.qbank_fragment_list_testing_cl)
        rv.layoutManager = LinearLayoutManager(activity)
        mvvmView.setTransY(150f)
    }
    @Suppress("UNCHECKED_CAST")
    override fun initViewModel(): QbankBaseViewModel {
        qbankTestingPointsViewModel = ViewModelProviders.of(this).get(QbankTestingPointsViewModel::class.java)
        qbankTestingPointsViewModel.apply {
            qbankRequestOneLiveData.observe(this@QbankTestingPointsFragmentNew, this@QbankTestingPointsFragmentNew.oneLiveDataObserver)
            qbankRequestTwoLiveData.observe(this@QbankTestingPointsFragmentNew, this@QbankTestingPointsFragmentNew.twoLiveDataObserver)
        }

        // After a successful reset, twoId goes back to 0 so the next first-level result builds a
        // new adapter. Without this, the old expanded rows would be refilled.
        qbankTestingPointsViewModel.qbankResetSuccessLiveData.observe(viewLifecycleOwner) {
            twoId = 0
            request()
        }
        // The first level is requested as soon as the observers are in place, before onResume
        // sends its own requests.
        request()
        return qbankTestingPointsViewModel
    }

    private val oneLiveDataObserver = Observer<ArrayList<TestingPointsEntity>> { liveDataBena ->
        if (twoId > 0) {
            if (liveDataBena == null) {
                homeNotDataListener?.noData()
                listTestingCl.visibility = View.GONE
                if (!isPage) {
                    qbankTestingPointsViewModel.showNetErrorView()
                }
                return@Observer
            }
            if (liveDataBena.size != 0) {
                qbankTestingPointsViewModel.showContentView()
                listTestingCl.visibility = View.VISIBLE
                oneAdapter?.setOneAdapterData(liveDataBena)
                oneAdapter?.notifyDataSetChanged()
                return@Observer
            } else {
                homeNotDataListener?.noData()
                if (!isPage) {
                    qbankTestingPointsViewModel.showEmptyView()
                }
            }
        } else {
            if (liveDataBena == null) {
                homeNotDataListener?.noData()
                if (!isPage) {
                    qbankTestingPointsViewModel.showNetErrorView()
                }
            } else if (liveDataBena.size != 0) {
                qbankTestingPointsViewModel.showContentView()
                listTestingCl.visibility = View.VISIBLE
                // The new adapter replaces any earlier one. Every click callback goes through
                // userIsLogin: first-level taps pass level 1, and second- and third-level taps
                // pass level 2.
                oneAdapter = QbankPointOneAdapter(liveDataBena, object : QbankPointClickListener {
                    override fun OneItemClick(data: TestingPointsEntity) {//点击了一级列表的内容
                        userIsLogin(data, 1)
                    }

                    override fun OneInfoClick(data: TestingPointsEntity) {//点击了一级列表的做题记录
                        userIsLogin(data, 1)
                    }

                    override fun TwoItemClick(data: TestingPointsEntity) {
                        userIsLogin(data, 2)
                    }

                    override fun TwoInfoClick(data: TestingPointsEntity) {
                        userIsLogin(data, 2)
                    }

                    override fun ThreeItemClick(data: TestingPointsEntity) {
                        userIsLogin(data, 2)
                    }

                    override fun ThreeInfoClick(data: TestingPointsEntity) {
                        userIsLogin(data, 2)
                    }

                    // The adapter's own listener, its RecyclerView and the row id are saved here
                    // for later second-level loads. Data is requested only when isPull is true,
                    // and clickLevel 1 sends the reply to the setTwoData branch. For example,
                    // unfolding row 37 with isPull true sets twoId to 37 and asks for level 2 of
                    // id 37.
                    override fun OneUnfoldClick(id: Long, recyclerView: RecyclerView, isPull: Boolean) {
                        twoRecyclerView = recyclerView;
                        twoId = id;
                        listener = this;
                        if (isPull) {
                            qbankTestingPointsViewModel.getRequestData(AppConfig.instance.subjectId, id, 2)
                            clickLevel = 1
                        }
                    }
                })
                rv.adapter = oneAdapter
                return@Observer
            } else {
                homeNotDataListener?.noData()
                if (!isPage) {
                    qbankTestingPointsViewModel.showEmptyView()
                }
            }
        }
        // Reached only by the null or empty paths, since each non-empty branch returns before this
        // line.
        listTestingCl.visibility = View.GONE
    }

    private val twoLiveDataObserver = Observer<ArrayList<TestingPointsEntity>> { liveDataBena ->
        if (clickLevel == 2) {
            if (liveDataBena != null && liveDataBena.size > 0) {
                qbankTestingPointsViewModel.showContentView()
                listTestingCl.visibility = View.VISIBLE
                oneAdapter?.setTwoAdapterData(liveDataBena)
            } else {
                listTestingCl.visibility = View.GONE
                if (!isPage) {
                    qbankTestingPointsViewModel.showEmptyView()
                }
            }
        } else {
            if (liveDataBena != null) {
                // Reading listener into a local gives a non-null value that can be passed to
                // setTwoData.
                val clickListener = listener
                if (clickListener != null) {
                    oneAdapter?.setTwoData(liveDataBena, clickListener)
                    oneAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    lateinit var rv: RecyclerView
    lateinit var listTestingCl: ConstraintLayout
    var oneAdapter: QbankPointOneAdapter? = null

    /*只携带一个数据 1 携带一级列表数据 2 携带二级列表数据*/
    var clickLevel = 1
    var isPage: Boolean = true;

    lateinit var qbankTestingPointsViewModel: QbankTestingPointsViewModel
    /**
     * The dialog can't be dismissed by tapping outside it, only by its close button. The consult
     * button sends a broadcast only when AppConfig's skuZxStatus is true, and shows a toast
     * otherwise.
     */
    fun isVipDialogShow() {
        QbankCommonDialog(activity!!)
                .setContent("本项目只有VIP成员可以学习哈!")
                .setBottomType(1)
                .setBottomText("点击咨询")
                .setBottomImg(R.drawable.nqbank_dialog_common_consult)
                .showClose(true)
                .onCancelable(false)
                .onClickListener(object : QbankCommonDialog.OnDialogClickListener {
                    override fun onClick() {
                        if (AppConfig.instance.skuZxStatus) {
                            LoginBroadcastHelper.sendConsultBroadcast("c_guide_vip")
                        } else {
                            showToast("暂未开通咨询功能")
                        }
                    }
                })
                .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // On each resume, second-level data for the saved twoId is reloaded with clickLevel 2,
        // followed by the first level. If no row was unfolded, twoId 0 is sent.
        clickLevel = 2
        qbankTestingPointsViewModel.getRequestData(AppConfig.instance.subjectId, twoId, clickLevel)
        qbankTestingPointsViewModel.getRequestData(AppConfig.instance.subjectId, 0, 1)
    }



    override fun onRetry() {
        super.onRetry()
        // Retry sets twoId back to 0 so that the first-level result rebuilds the adapter.
        twoId = 0
        request()
    }

    fun request() {
        // When offline, the error view is shown only if the title is hidden (isPage false).
        // Otherwise nothing happens and no request is sent.
        if (NetworkUtils.isConnected()) {
            qbankTestingPointsViewModel.showContentView()
            qbankTestingPointsViewModel.getRequestData(AppConfig.instance.subjectId, 0, 1)
        } else if (!isPage) {
            qbankTestingPointsViewModel.showNetErrorView()
        }
    }

    fun skip(state: Int, id: Long, userPagerId: String) {
        var isPaper = state
        // Only a lastDoStatus of 100 is changed, to -1, before it goes to AnswerJumper. For
        // example, 100 becomes -1 and 3 stays 3.
        if (isPaper == 100) {
            isPaper = -1
        }
        val answerJumper = AnswerJumper(activity as Context, 21, isPaper)
        answerJumper.setId(id.toString()).setUserPaperId(userPagerId).goToAnswer()
    }

    /**
     * Only logged-in users can open questions. In a VIP module a non-VIP user gets the
     * points-and-VIP dialog when the "sp_qbank_have_integral_shop" preference is true, and the
     * plain VIP dialog otherwise.
     */
    fun userIsLogin(data: TestingPointsEntity, level: Int) {
        if (LoginStateHelper.isLogin()) {
            if (modelVipState) {
                if (QbankUserInfoHolder.instance.userVip) {
                    // A null lastDoUserPaperId becomes "". clickLevel is set after navigation, so
                    // the next onResume or second-level reply is handled for this level.
                    skip(data.lastDoStatus, data.id, data.lastDoUserPaperId ?: "")
                    clickLevel = level
                } else {
                    if (PreferenceStore.getInstance("qbank-setting")
                            .getBoolean("sp_qbank_have_integral_shop", false)
                    ) {
                        QbankJifenDialogUtils.isJifenAndVipDialogShow(context, fragmentManager)
                    } else {
                        isVipDialogShow()
                    }
                }
            } else {
                skip(data.lastDoStatus, data.id, data.lastDoUserPaperId ?: "")
                clickLevel = level
            }
        } else {
            LoginBroadcastHelper.sendLoginBroadcast("r_ztmkzckd_tikuregister")
        }
    }
}
