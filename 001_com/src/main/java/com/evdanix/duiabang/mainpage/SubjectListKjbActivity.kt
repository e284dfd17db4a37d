/*
 * Shows the subjects of the current SKU in a three-column grid and finishes on back. business()
 * wires the throttled back button, then starts loading through loginHandle() or shows a no-network
 * placeholder whose retry re-checks the network. loginHandle() requests the subject list off the
 * main thread and handles the result on the main thread. On success it copies each QbankSubject
 * into a KjbSubject and hands the list to LearnHomeSubjectAdapter. An empty list shows the
 * data-empty placeholder, and a failed request shows a load-failed placeholder whose retry calls
 * loginHandle() again.
 */
package com.evdanix.duiabang.mainpage

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.R
import com.evdanix.duiabang.bean.KjbSubject
import com.evdanix.duiabang.bean.qbank.QbankASList
import com.evdanix.duiabang.bean.qbank.QbankBaseModle
import com.evdanix.duiabang.bean.qbank.QbankSubject
import com.evdanix.duiabang.mainpage.adapter.LearnHomeSubjectAdapter
import com.evdanix.duiabang.view.SelfSpaceItemDecoration
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import unnamed.QbankServiceProvider
import com.evdanix.duiba.base_core.http.ApiObserver

class SubjectListKjbActivity : BaseActivity() {

    override fun setLayoutRes(): Int {
        return R.layout.activity_subjectlist_kjb
    }

    override fun business() {
        //返回
        RxView.clicks(findViewById<View>(R.id.lt_subject_back_view))
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {

                    override fun onError(@NonNull e: Throwable) {}

                    override fun onComplete() {

                    }
                    override fun onSubscribe(d: Disposable) {

                    }

                    // throttleFirst lets only the first click in each 1000 ms window through, so a
                    // quick double tap calls finish() once.
                    override fun onNext(o: Any) {
                        finish()
                    }
                })

        // Loading starts only when the network is available; otherwise the noNet placeholder waits
        // for the user to retry.
        if (NetWorkUtils.hasNetWorkConection(currentContext)) {
            loginHandle()
        } else {
            showEmpty(BaseSubstituteEnum.noNet) {
                // A retry while still offline does nothing and leaves the placeholder showing;
                // once online, the placeholder is removed after the reload starts.
                if (NetWorkUtils.hasNetWorkConection(currentContext)) {
                    loginHandle()
                    dismissEmpty()
                }
            }
        }
    }

    override fun handleView() {
        findViewById<TextView>(R.id.lt_subject_title).setText(R.string.learn_subject)
    }

    /**
     * Both timestamp arguments are read from the clock separately, so they can differ by a few
     * milliseconds; "a" carries the SKU id and "c" is fixed at "1".
     */
    fun loginHandle() {
        val gridLayoutManager = GridLayoutManager(currentContext, 3)
        val params = HashMap<String, Any>()
        params.put("a", SkuHelper.SKU_ID_CURRENT.toString())
        params.put("c", "1")
        QbankServiceProvider.getService()
                .getSwitchSubjectList(System.currentTimeMillis().toString(), params, SkuHelper.SKU_ID_CURRENT.toString(), UserHelper.USERID.toString(), System.currentTimeMillis().toString() + "")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<QbankBaseModle<QbankASList<QbankSubject>>>(false) {
                    override fun onSuccess(baseModule: QbankBaseModle<QbankASList<QbankSubject>>) {
                        // Only a non-empty list builds the grid; a list of size 0 goes to the
                        // dataEmpty branch below.
                        if (baseModule.data.getAs()!!.size > 0) {
                            val subjectList = QbankASList<KjbSubject>()
                            subjectList.setAs(ArrayList<KjbSubject>())
                            (0 until baseModule.data.getAs()!!.size).forEach {
                                // The code, picture and name are copied field by field into the
                                // type the adapter takes.
                                val subject = KjbSubject()
                                subject.subjectCode = baseModule.data.getAs()!!.get(it).subjectCode
                                subject.subjectPic = baseModule.data.getAs()!!.get(it).subjectPic
                                subject.subjectName = baseModule.data.getAs()!!.get(it).subjectName
                                // Every subject starts with isSelect set to 0, the same value for
                                // each entry.
                                subject.isSelect = 0
                                subjectList.getAs()!!.add(subject)
                            }
                            // The layout manager, the 7 dp spacing decoration and the adapter are
                            // set only here, so the grid stays unconfigured until a non-empty
                            // result arrives.
                            findViewById<RecyclerView>(R.id.recyclerview_videohome).layoutManager = gridLayoutManager
                            findViewById<RecyclerView>(R.id.recyclerview_videohome).addItemDecoration(SelfSpaceItemDecoration(ScreenUtil.dip2px(currentContext, 7f)))
                            findViewById<RecyclerView>(R.id.recyclerview_videohome).adapter = LearnHomeSubjectAdapter(this@SubjectListKjbActivity, currentContext, subjectList)
                        } else {
                            //部分sku暂时没有学科,显示暂无数据的layout
                            showEmpty(BaseSubstituteEnum.dataEmpty)
                        }
                    }

                    // The retry removes the placeholder first and then repeats the whole request.
                    // If it fails again, the placeholder is shown again.
                    override fun onFailure(modle: QbankBaseModle<QbankASList<QbankSubject>>?, e: Throwable) {
                        showEmpty(BaseSubstituteEnum.loadingFail) {
                            dismissEmpty()
                            loginHandle()
                        }
                    }

                    override fun onSubscribe(p0: Disposable) {
                    }

                    override fun onComplete() {
                    }
                })

    }


    override fun click(view: View) {
    }

    /**
     * Back press finishes the activity directly, the same way as the header back button.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
    }
}
