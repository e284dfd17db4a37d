/*
 * Wraps the paper API for the past and bet paper lists: getPapersCities fills the region list and
 * getPapersList fills one page at a time. Both run on io and deliver on the main thread. Only the
 * three read-only getters are exposed, so callers observe but cannot post. getPaperByPosition
 * matches a row on screen to its copy in a newer list, and all subscriptions are dropped together
 * in onCleared.
 */
package com.evdanix.qbank.ui.list.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.api.QbankPaperApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Past-papers / bet-papers list: the regions, each page of papers (a PapersEntity whose papers is
 * null when the request failed), and whether the list is hidden (a failed first page).
 */
class QbankHistoryAnBetViewModel : QbankBaseViewModel() {

    private val papersLiveData = MutableLiveData<PapersEntity>()
    private val cityListLiveData = MutableLiveData<List<TerrainEntity>>()
    private val viewShowLiveData = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    private val api get() = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankPaperApi::class.java)

    fun getPapersListLiveData(): LiveData<PapersEntity> = papersLiveData

    fun getCityListLiveData(): LiveData<List<TerrainEntity>> = cityListLiveData

    fun getViewShowLiveData(): LiveData<Boolean> = viewShowLiveData

    fun getPapersCities(subjectId: Long, paperType: Int) {
        // Every failure, whether a non-zero state, a null body or an error, posts an empty list,
        // so each call ends with a list for the region picker.
        disposables.add(api.getPaperCities(SkuHelper.SKU_ID_CURRENT, subjectId, paperType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cityListLiveData.value = if (it.state == 0) it.resInfo ?: emptyList() else emptyList() },
                { cityListLiveData.value = emptyList() }))
    }

    fun getPapersList(subjectId: Long, paperType: Int, cityCode: Int, pageSize: Int, pageNum: Int, isShowLoading: Boolean) {
        disposables.add(api.getPapers(LoginUserInfoHelper.getInstance().userId, SkuHelper.SKU_ID_CURRENT, subjectId,
            paperType, cityCode, pageSize, pageNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A good answer shows the content and clears the hidden flag; a null body becomes
                // an empty page rather than a failure.
                if (it.state == 0) {
                    showContentView()
                    viewShowLiveData.value = false
                    papersLiveData.value = it.resInfo ?: PapersEntity(emptyList())
                } else {
                    papersLiveData.value = PapersEntity(null)
                }
            }, {
                // Only a failed first page of a loading request hides the list and shows the
                // network error; with pageNum 2 the error just posts papers null.
                if (isShowLoading && pageNum == 1) {
                    viewShowLiveData.value = true
                    showNetErrorView()
                }
                papersLiveData.value = PapersEntity(null)
            }))
    }

    /** The fresh copy of the paper shown at position (matched by paper id), or null. */
    fun getPaperByPosition(position: Int, shown: List<PapersEntity.Papers>, fresh: List<PapersEntity.Papers>): PapersEntity.Papers? {
        // Example: with two rows shown, position 3 gives null. Otherwise the result is the fresh
        // paper with the same paperId, or null if that paper left the list.
        val old = shown.getOrNull(position) ?: return null
        return fresh.firstOrNull { it.paperId == old.paperId }
    }

    /** Turns the region arrow up (open) or down. */
    fun clickPull(arrow: View, open: Boolean) {
        arrow.animate().rotation(if (open) 180f else 0f).setDuration(200).start()
    }

    override fun onCleared() {
        disposables.clear()
    }
}
