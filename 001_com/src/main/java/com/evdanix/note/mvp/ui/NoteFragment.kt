/*
 * Shows the signed-in user's notebooks as a three-column grid with pull-to-refresh and load-more,
 * plus entry points for adding a notebook by barcode scan or by hand, OCR note capture and search.
 * NoteFragmentPercenter fetches the data and calls back through the NoteFragmentView methods,
 * which update the adapter and end the refresh or load state. Adapter position 0 always holds a
 * blank BookBean that acts as the "add notebook" tile. Login, logout and BookRefreshBean events
 * trigger autoRefresh, which runs the same refresh listener as a manual pull.
 */
package com.evdanix.note.mvp.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.kt.ext.Preference
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.note.R
import com.evdanix.note.mvp.adapter.BookAdapter
import com.evdanix.note.mvp.data.BookBean
import com.evdanix.note.mvp.data.BookRefreshBean
import com.evdanix.note.mvp.presenter.NoteFragmentPercenter
import com.evdanix.note.ocr.ui.ocr.ui.camera.CameraNewActivity
import com.jakewharton.rxbinding2.view.RxView
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.note_fragment_note.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.ActivityUtils
import unnamed.BundleUtils
import unnamed.ClickHelper
import unnamed.NoteFragmentView
import unnamed.PopupBuilder
import unnamed.PopupDialog
import unnamed.SaveFileUtils

/*笔记首页 fragment*/
class NoteFragment : BaseFragment(), NoteFragmentView {


    /*首次点击不引导式*/
    var hasSpecification by Preference(ApplicationHelper.mAppContext, "note_hasspecification", true)

    /**
     * Created on first use with this fragment as its view, so the first refresh in business()
     * builds it.
     */
    val mPresenter by lazy { NoteFragmentPercenter(this) }
    var addBookDialog: PopupDialog? = null//添加笔记本弹出框
    var scanLayout: RelativeLayout? = null//扫描添加笔记本
    var customLayout: RelativeLayout? = null//手动添加笔记本
    var cancelLayout: RelativeLayout? = null//取消
    /**
     * Backing list handed to mbookAdapter; after a refresh the adapter works on the list given to
     * setNewData, not necessarily this one.
     */
    val bookdatas = ArrayList<BookBean>()
    val mbookAdapter by lazy { BookAdapter(bookdatas) }

    companion object {

        val TAKE_PICTURE = 0 //系统默认的拍照获取
        val SELECT_FROM_ALBUM = 1 //从相册获取
        val ZOOM_PICTURE = 2 //缩放图片
        val PREVIEW_HEAD_PICTURE = 200//预览照片

        /**
         * 创建一个新的实例 NoteFragment
         */
        fun newInstance(): NoteFragment = NoteFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     *检查权限后执行扫描操作
     */
    private fun checkPermissonAndScan() {
        // Does nothing if the fragment is detached; RxPermissions emits true only when both
        // storage and camera are granted.
        activity?.let {
            val rxPermissions = RxPermissions(it)
            rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe { granted ->
                        if (granted) {
                            MobclickAgent.onEvent(mContext, SkuHelper.GROUP_ID.toString() + "saomiaotushu")
                            val intent = Intent(activity, CaptureBackActivity::class.java)
                            // Request code 2312 must match the branch in onActivityResult that
                            // reads the scanned code.
                            startActivityForResult(intent, 2312)
                            // 用户已经同意该权限
                        } else {
                            // 用户拒绝过这个权限了
                            ActivityUtils.fragmentShowToast(this, "请先开启相关权限")
                        }
                    }
        }

    }


    private fun initAdapter() {
        val gridLayoutManager = GridLayoutManager(activity as FragmentActivity, 3)
        note_rv.layoutManager = gridLayoutManager//布局
        // Position 0 is the placeholder added in refrehBookView, so it opens the add flow instead
        // of a book detail.
        mbookAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {//添加笔记本页面
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    startDuiaLoginActivity(requireActivity())
                    return@setOnItemClickListener
                }
                if (NetWorkUtils.hasNetWorkConection(activity)) {
                    openBookSelDialog()
                } else {
                    ActivityUtils.fragmentShowToast(this, getString(R.string.note_no_net))
                }
            } else {//跳转到笔记本详情页面
                // Taps are ignored mid-refresh, since setNewData may replace the list and the
                // position could point at a different book.
                if (notebook_refresh_layout.state == RefreshState.Refreshing) {
                    return@setOnItemClickListener
                }
                if (ClickHelper.instance.isFastDoubleClick()) return@setOnItemClickListener
                val intent = Intent(activity, BookDetailActivity::class.java)
                // The book id is sent as a String extra, so BookDetailActivity must read it with
                // that type.
                intent.putExtra(BookDetailActivity.EXTRA_STRING_BOOKID, (adapter.getItem(position) as BookBean).id.toString())
                startActivity(intent)

            }

        }
        note_rv.adapter = mbookAdapter
    }

    /**
     *打开弹出框
     */
    private fun openBookSelDialog() {
        // The dialog and its click listeners are built once and reused; later calls only show it
        // again.
        if (addBookDialog == null) {
            val customView = View.inflate(activity, R.layout.note_add_book_popup, null) as ViewGroup
            addBookDialog = PopupBuilder.buildCustom(customView, Gravity.BOTTOM)
            addBookDialog!!.dimAmount = 0.97f
            addBookDialog!!.canceledOnTouchOutside = true

            addBookDialog!!.setBackground(R.color.transenter)
            scanLayout = customView.findViewById(R.id.scan_layout)
            customLayout = customView.findViewById(R.id.custom_layout)
            cancelLayout = customView.findViewById(R.id.cancel_layout)

            // Each option dismisses the dialog before acting, so it is not left open behind the
            // started screen.
            scanLayout!!.setOnClickListener {
                addBookDialog!!.dialog.dismiss()
                checkPermissonAndScan()
            }
            customLayout!!.setOnClickListener {
                addBookDialog!!.dialog.dismiss()
                MobclickAgent.onEvent(mContext, SkuHelper.GROUP_ID.toString() + "zidingyitushu")
                startActivity(Intent(activity, AddbookActivity::class.java))
            }
            cancelLayout!!.setOnClickListener {
                addBookDialog!!.dialog.dismiss()
            }
        }
        addBookDialog!!.show()
    }

    /**
     *去登录
     */
    fun startDuiaLoginActivity(context: Context, crmScene: String = "other", crmPosition: String = "r_other", bundle: Bundle? = null) {
        val intent = Intent(context, LoginActivity::class.java)
        // Starting an activity from a non-Activity context needs a new task, otherwise
        // startActivity throws.
        if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        val scheme = (bundle ?: BundleUtils.bundleOf()).apply {
            // If either value is still its default, both fall back to defaults; e.g. scene "x"
            // with position "r_other" sends "other"/"r_other".
            if (crmScene == "other" || crmPosition == "r_other") {
                putString("scene", "other")
                putString("position", "r_other")
            } else {
                putString("scene", crmScene)
                putString("position", crmPosition)
            }
            // The current SKU is always added, even when the caller passes its own bundle, which
            // is modified in place.
            putInt("sku", SkuHelper.SKU_ID_CURRENT)
        }

        intent.putExtra("scheme", scheme)
        context.startActivity(intent)
    }

    override fun handleView() {
        notebook_refresh_layout.setOnRefreshListener { refreshLayout ->
            if (NetWorkUtils.hasNetWorkConection(context)) {
                // Without a network, the branch below ends the refresh as failed so the spinner
                // does not stay on.
                mPresenter.refreshData(true)
            } else {
                ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                notebook_refresh_layout.finishRefresh(false)
            }
        }//刷新和加载更多监听
        notebook_refresh_layout.setOnLoadMoreListener { mPresenter.loadMore() }
        // throttleFirst keeps only the first tap in each 200 ms window, so double taps open one
        // screen.
        RxView.clicks(note_iv_add).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            if (!LoginUserInfoHelper.getInstance().isLogin) {
                activity?.let { ac -> startDuiaLoginActivity(ac) }
                return@subscribe
            }

            if (NetWorkUtils.hasNetWorkConection(activity)) {
                MobclickAgent.onEvent(mContext, SkuHelper.GROUP_ID.toString() + "shouyetianjiabiji")//笔记添加按钮
                // Without OCR permission the camera is not opened; an event string asks elsewhere
                // for a token and the user is told to wait.
                if (UserHelper.OCR_ALLOW) {
                    val intent = Intent(activity, CameraNewActivity::class.java)
                    intent.putExtra(CameraNewActivity.KEY_OUTPUT_FILE_PATH, SaveFileUtils.getSaveFile(activity).absolutePath)
                    intent.putExtra(CameraNewActivity.KEY_CONTENT_TYPE, CameraNewActivity.CONTENT_TYPE_GENERAL)
                    intent.putExtra(CameraNewActivity.KEY_OPEN_TYPE_PATH, CameraNewActivity.KEY_OPEN_TYPE_NOTE_FRAGMENT)
                    // An empty book name is passed; the open-type extra tells the camera screen it
                    // came from this fragment.
                    intent.putExtra(CameraNewActivity.KEY_BOOK_NAME, "")
                    startActivity(intent)
                } else {
                    EventBus.getDefault().post("apply_for_ocr_token")
                    ToastUtil.showToast(activity, "token获取中，请稍后")
                }
            } else {
                ActivityUtils.fragmentShowToast(this, getString(R.string.note_no_net))
            }

        }

        RxView.clicks(note_tvsearch).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            if (!LoginUserInfoHelper.getInstance().isLogin) {
                activity?.let { ac -> startDuiaLoginActivity(ac) }
                return@subscribe
            }
            if (NetWorkUtils.hasNetWorkConection(activity)) {
                MobclickAgent.onEvent(mContext, SkuHelper.GROUP_ID.toString() + "shouyebijisousuo")//笔记搜索按钮
                startActivity(Intent(activity, SearchResultActivity::class.java))

            } else {
                ActivityUtils.fragmentShowToast(this, getString(R.string.note_no_net))
            }
        }//去搜索
        setRecylerViewPadding()//设置间距
    }


    override fun loadMoreBook(isMore: List<BookBean>?, success: Boolean) {
        if (success) {
            // The load state is finished before the data is added; a null list still counts as a
            // success with nothing appended.
            notebook_refresh_layout.finishLoadMore(true)
            isMore?.let {
                mbookAdapter.addData(isMore)
            }
        } else {
            notebook_refresh_layout.finishLoadMore(false)
        }
    }

    override fun refrehBookView(items: List<BookBean>?, success: Boolean) {
        if (success) {
            //刷新成功 关闭无网络和加载状态
            disEmpty()
            // A fresh list is built so the placeholder always sits at position 0 ahead of the
            // fetched books.
            val totals: MutableList<BookBean> = ArrayList()
            totals.add(BookBean())//添加第一个
            items?.let { totals.addAll(items) }
            mbookAdapter.setNewData(totals)
            notebook_refresh_layout.finishRefresh(true)
            // Returns to the top so the user sees the start of the reloaded list.
            note_rv.smoothScrollToPosition(0)
        } else {
            notebook_refresh_layout.finishRefresh(false)
        }

    }

    override fun getIndex(): Int {
        //获取adapter最后一个的index
        if (mbookAdapter == null) {
            return 0
        } else {
            // itemCount minus the placeholder, e.g. 1 tile plus 8 books gives 8, the count of real
            // books loaded.
            return mbookAdapter.itemCount - 1
        }
    }

    override fun showMessage(message: String) {
        ActivityUtils.fragmentShowToast(this, message)

    }

    override fun showNetError() {
        // The retry action on the no-network view reloads with false instead of the true used for
        // pulls.
        showEmpty(BaseSubstituteEnum.noNet, {
            mPresenter.refreshData(false)

        })
    }

    override fun noMoreData() {//加载更多完成 设置过渡
        // Makes the footer show that all data is loaded; resetRefreshStatu clears this so loading
        // more works again.
        notebook_refresh_layout.finishLoadMoreWithNoMoreData()
    }

    override fun noteshowProgressDialig() {
        showProgress()
    }

    override fun disEmpty() {
        dismissEmpty()
    }

    override fun notedissProgressDialig() {
        hideProgress()
    }

    override fun resetRefreshStatu() {
        notebook_refresh_layout.setNoMoreData(false)
    }


    override fun refreshComplete() {
        notebook_refresh_layout.finishRefresh()
    }

    override fun loadMoreComplete() {//加载更多状态
        notebook_refresh_layout.finishLoadMore()
    }

    override fun noteShowEmpty() {

    }


    override fun onResume() {
        super.onResume()


    }

    override fun setLayoutRes() = R.layout.note_fragment_note


    override fun business() {
        // The adapter must be attached before the first refresh so its results have a list to
        // fill.
        initAdapter()
        mPresenter.refreshData(true)
    }


    override fun click(view: View) {
    }


    /*得到当前 band 的padding值*/
    fun setRecylerViewPadding() {
        val reY = ScreenUtil.getScreenWidth(activity)
        // Padding is a quarter of the gap between a 405 dp width and the screen width; e.g. if
        // dp2px(405) is 1215 and the screen is 1080 px, each side gets 135 / 4 = 33 with integer
        // values.
        val absY = ActivityUtils.dp2px(405) - reY
        val y = absY / 4
        note_rv.setPadding(y, 0, y, 0)
    }


    @Subscribe
    fun loginChange(loginSuccessEvent: LoginSuccessEvent) {
        // autoRefresh runs the refresh listener from handleView, which checks the network and
        // reloads through the presenter.
        notebook_refresh_layout.autoRefresh()
    }

    @Subscribe
    fun loginOutChange(loginoutEvent: OutLoginSuccessEvent) {
        // Logging out restores the first-use guide flag before the list reloads.
        hasSpecification = true//设置为首次点击开启 引导式
        notebook_refresh_layout.autoRefresh()
    }

    @Subscribe
    fun someThingChance(bookRefreshBean: BookRefreshBean) {//刷新笔记本列表
        // Only events flagged as a change reload the list; other BookRefreshBean events are
        // ignored.
        if (bookRefreshBean.ischange) {
            notebook_refresh_layout.autoRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2312 -> {//扫一扫添加规定码
                val scanResult = data?.getStringExtra("SCAN_RESULT")
                // A cancelled scan is silently ignored; only an OK result with a non-null
                // SCAN_RESULT opens the ISBN result screen.
                if (resultCode == Activity.RESULT_OK) {
                    if (scanResult == null) {
                        ActivityUtils.fragmentShowToast(this, "扫描失败")
                    } else {
                        val intent = Intent(activity, ScanResultActivity::class.java)
                        intent.putExtra(ScanResultActivity.EXTRA_STRING_ISBN, scanResult)
                        activity?.startActivity(intent)

                    }
                }


            }
        }

    }

}
