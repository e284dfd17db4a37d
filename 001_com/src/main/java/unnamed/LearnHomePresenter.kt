/*
 * Loads the sections of the learning home page through chained requests and hands them to the view
 * together in SuccessData. startLoad clears the section fields and asks for the subject list. When
 * that finishes, it requests the ad, the everyday practice and the textbook area. A successful
 * practice reply then triggers the video list and the rank list, and the rank list needs the
 * practice's paperId. When the practice or video requests fail, cached HTTP replies are read
 * instead. The companion holds one shared offset from server time so that currentTimeMillis can
 * follow the server clock.
 */
package unnamed

import android.os.SystemClock
import android.util.Log
import com.evdanix.duiabang.bean.PriticeRank
import com.evdanix.qbankbase.bean.QbankTimestamp
import com.evdanix.duiabang.bean.qbank.QbankASList
import com.evdanix.duiabang.bean.qbank.QbankBaseModle
import com.evdanix.duiabang.bean.qbank.QbankSubject
import com.evdanix.duiabang.mainpage.model.LearnModel
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.ResponseCode
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.duiabang_core.bean.CourseList
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxFragment
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class LearnHomePresenter(view: LearnView, private val fragment: RxFragment): LoadContract {

    private var view: LearnView? = view
    private val model: LearnModel = LearnModel()
    private var subjectList: QbankASList<QbankSubject>? = null
    private var videoList: List<CourseList>? = null
    private var everydayPrice: HottestEverydayPriceInfo? = null
    private var rankList: List<PriticeRank>? = null
    private var textbookArea: TextbookAreaInfo? = null
    private var advertise: HottestAdvertiseInfo? = null

    /**
     * The flag and the offset are companion fields, so every presenter instance and caller shares
     * one server-time state. timeSynced turns true only on a live success, while the failure path
     * can set an offset without setting the flag.
     */
    companion object {
        // 已同步服务器时间
        var timeSynced = false
        // 与服务器时间差(服务器端返回当前时间毫秒数 - elapsedRealtime())
        var timeOffset = 0L

        /**
         * 获取当前时间
         * SystemClock.elapsedRealtime() 系统从开机到当前的时间
         */
        fun currentTimeMillis(): Long {
            // The request is asynchronous, so this call still returns from the current offset, and
            // every call fires another request until a live reply succeeds.
            if (!timeSynced) {
                getSystemTime()
            }

            // An offset of 0 means no server time is known yet. Example: server time 1,000,000 at
            // elapsedRealtime 400 gives an offset of 999,600, so a later elapsedRealtime of 500
            // returns 1,000,100, whatever the device clock says.
            return when (timeOffset) {
                0L -> System.currentTimeMillis()
                else -> SystemClock.elapsedRealtime() + timeOffset
            }
        }

        /**
         * 获取调整后的当前时间
         */
        fun getCorrectionTime(): String {
            return "${Companion.currentTimeMillis()}"
        }

        /**
         * The request runs on the io scheduler and delivers on the main thread. Nothing keeps the
         * Disposable, so the request cannot be cancelled from here.
         */
        fun getSystemTime() {
            ServiceFactory.getDuia().timestamp
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimestampObserver())
        }

        class TimestampObserver : ApiObserver<QbankTimestamp>(false) {
            override fun onSubscribe(d: Disposable) {

            }

            /**
             * Falls back to the last cached timestamp reply, keyed by the timestamp URL and empty
             * parameters. The offset is measured against the current elapsedRealtime, so the
             * result lags real server time by the age of the cache entry. timeSynced stays false,
             * so the next call asks the server again.
             */
            override fun onFailure(modle: QbankTimestamp?, e: Throwable) {
                val map = HashMap<String, Any?>()
                val cacheObj: QbankTimestamp? = HttpCacheHelper.getCacheObject("${HttpUrlUtils.duiaUrl}duiaApp/getTimestamp", map, object : TypeToken<QbankTimestamp>() {})
                if (cacheObj != null && cacheObj.state == ResponseCode.STATE_SUCCESS && cacheObj.resInfo != null) {
                    timeOffset = cacheObj.resInfo!!.timestamp - SystemClock.elapsedRealtime()
                }
            }

            override fun onSuccess(modle: QbankTimestamp) {
                // Only a reply with state 0 and a non-null resInfo counts as synced. Any other
                // reply leaves both the flag and the offset unchanged.
                if (modle.state == 0 && modle.resInfo != null) {
                    timeSynced = true
                    timeOffset = modle.resInfo!!.timestamp - SystemClock.elapsedRealtime()
                }
            }

            override fun onComplete() {

            }

        }
    }




    /**
     * The fields are cleared first, so a reload never mixes sections from an earlier load into the
     * new SuccessData calls.
     */
    override fun startLoad() {
        subjectList = null
        videoList = null
        everydayPrice = null
        rankList = null
        textbookArea = null
        advertise = null
        model.getHeavyBodyList(fragment,object : ApiObserver<QbankBaseModle<QbankASList<QbankSubject>>>(false){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(modle: QbankBaseModle<QbankASList<QbankSubject>>) {
                // Stored without checking the state, so a reply with a failure state can still
                // leave data, or null, here.
                subjectList = modle.data
            }

            // The other sections are requested from onComplete or onFailure, never from onSuccess.
            override fun onComplete() {
                getLearnAd()
                getEveryPrace()
                getTextBookArea()
            }

            override fun onFailure(modle: QbankBaseModle<QbankASList<QbankSubject>>?, e: Throwable) {
                e.printStackTrace()
                // A reply with a wrong state still ends in onComplete; an error ends here.
                if (modle == null) {
                    getLearnAd()
                    getEveryPrace()
                    getTextBookArea()
                }
            }

        } )
    }

    override fun reLoad() {
        startLoad()
    }

    /**
     * A success pushes all six fields at once, and sections that have not arrived yet go to the
     * view as null. A non-success state or an error falls back to the cached video reply.
     */
    fun getVideoList(){
        model.getVideoList(fragment,object : ApiObserver<BaseModle<List<CourseList>>>(false){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(modle: BaseModle<List<CourseList>>) {
                if(modle.state==ResponseCode.STATE_SUCCESS){
                    videoList = modle.resInfo
                    // SuccessData is also called from the rank list callback, so one load can
                    // update the view twice, in whichever order the two replies arrive.
                    view?.SuccessData(subjectList,videoList,everydayPrice,rankList,textbookArea,advertise)
                }else{
                    failgetVideoCacheData()
                }
            }

            override fun onComplete() {
            }

            override fun onFailure(modle: BaseModle<List<CourseList>>?, e: Throwable) {
                XlogApi.e("getLearnHomeVideoList",
                    "getLearnHomeVideoList onFailure e = " + Log.getStackTraceString(e))
                failgetVideoCacheData()
            }

        })
    }


    fun getEveryPrace(){
        // toLong parses the user id string, so an id that is not numeric throws
        // NumberFormatException before any request is made.
        model.getEverydayPrise(LoginUserInfoHelper.getInstance().userId.toLong(),SkuHelper.GROUP_ID,fragment,object : ApiObserver<BaseModle<HottestEverydayPriceInfo>>(false){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(modle: BaseModle<HottestEverydayPriceInfo>) {
                if(modle.state==ResponseCode.STATE_SUCCESS){
                    everydayPrice = modle.resInfo
                    // Video and rank are requested only after a practice success, because
                    // getPraticeRankList reads everydayPrice.paperId.
                    getVideoList()
                    getPraticeRankList()
                }else {
                    // Passing false makes the cache fallback also call getVideoList, so the chain
                    // still reaches the view when the practice request fails.
                    failgetEveryCacheData(false)
                }
            }

            override fun onComplete() {

            }

            override fun onFailure(modle: BaseModle<HottestEverydayPriceInfo>?, e: Throwable) {
                XlogApi.e("getLearnEvery",
                    "getLearnEvery onFailure e = " + Log.getStackTraceString(e))
                failgetEveryCacheData(false)
            }

        })
    }

    /**
     * Refreshes only the practice section, for example when the page returns. The view is called
     * even for a failure state, with the previous everydayPrice, and errors are ignored.
     */
    fun getEveryPraceOnResume(){
        model.getEverydayPrise(LoginUserInfoHelper.getInstance().userId.toLong(),SkuHelper.GROUP_ID,fragment,object : ApiObserver<BaseModle<HottestEverydayPriceInfo>>(false){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(modle: BaseModle<HottestEverydayPriceInfo>) {
                if(modle.state==ResponseCode.STATE_SUCCESS){
                    everydayPrice = modle.resInfo
                }
                view?.SuccessEveryPrace(everydayPrice)
            }

            override fun onComplete() {

            }

            override fun onFailure(modle: BaseModle<HottestEverydayPriceInfo>?, e: Throwable) {
            }

        })
    }

    /**
     * The textbook area is only stored here. It reaches the view with the next SuccessData call,
     * from the video or rank reply, and a failure leaves the old value.
     */
    fun getTextBookArea(){
        model.getTextbookArea(LoginUserInfoHelper.getInstance().userId.toLong(),SkuHelper.SKU_ID_CURRENT,
                AppTypeHelper.APP_TYPE,"",object : ApiObserver<BaseModle<TextbookAreaInfo>>(false){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(modle: BaseModle<TextbookAreaInfo>) {
                if(modle.state==ResponseCode.STATE_SUCCESS){
                    textbookArea = modle.resInfo
                }
            }

            override fun onComplete() {

            }

            override fun onFailure(modle: BaseModle<TextbookAreaInfo>?, e: Throwable) {
                XlogApi.e("getLearnEvery",
                    "getLearnEvery onFailure e = " + Log.getStackTraceString(e))
            }

        })
    }

    fun getTextBookAreaOnResume(){
        model.getTextbookArea(LoginUserInfoHelper.getInstance().userId.toLong(),SkuHelper.SKU_ID_CURRENT,
                AppTypeHelper.APP_TYPE,"",object : ApiObserver<BaseModle<TextbookAreaInfo>>(false){
            override fun onSubscribe(d: Disposable) {

            }

            // Unlike the load path, this variant notifies the view right away, but only for a
            // success state.
            override fun onSuccess(modle: BaseModle<TextbookAreaInfo>) {
                if(modle.state==ResponseCode.STATE_SUCCESS){
                    textbookArea = modle.resInfo
                    view?.SuccessBookArea(textbookArea)
                }
            }

            override fun onComplete() {

            }

            override fun onFailure(modle: BaseModle<TextbookAreaInfo>?, e: Throwable) {
            }

        })
    }



    /**
     * Any state other than success, and any error, leave rankList unchanged without calling the
     * view.
     */
    fun getPraticeRankList(){
        model.getRankList(fragment,object : ApiObserver<BaseModle<List<PriticeRank>>>(){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(modle: BaseModle<List<PriticeRank>>) {
                if(modle.state==ResponseCode.STATE_SUCCESS){
                    rankList = modle.resInfo
                    view?.SuccessData(subjectList,videoList,everydayPrice,rankList,textbookArea,advertise)
                }
            }

            override fun onComplete() {
            }

            override fun onFailure(modle: BaseModle<List<PriticeRank>>?, e: Throwable) {
                XlogApi.e("getPraticeRankList", "getPraticeRankList onFailure e = " + Log.getStackTraceString(e))
            }

        },"${everydayPrice?.paperId}")
    }


    /**
     * A plain Observer is used, so resInfo is stored whatever the reply state, errors are dropped,
     * and the ad shows up only in a later SuccessData call.
     */
    fun getLearnAd(){
        model.getLearnAd(fragment,object : Observer<BaseModle<HottestAdvertiseInfo>>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseModle<HottestAdvertiseInfo>) {
                advertise = t.resInfo
            }

            override fun onError(e: Throwable) {
            }

        })
    }


    /**
     * The cache key is the course list URL plus appType and skuId as strings. If no entry exists,
     * the !! throws, the catch sends FailData, and the fields are left as they were.
     */
    fun failgetVideoCacheData(){
        val parameter_videoList = HashMap<String, Any>()
        parameter_videoList["appType"] = "" + AppTypeHelper.APP_TYPE
        parameter_videoList["skuId"] = "" + SkuHelper.SKU_ID_CURRENT
        try {
            val cacheObj_videoList: BaseModle<List<CourseList>> = HttpCacheHelper.getCacheObject(
                    "${HttpUrlUtils.keTang}/appVideo/findCourseList",
                    parameter_videoList,
                    object : TypeToken<BaseModle<List<CourseList>>>() {
                    })!!
            if (cacheObj_videoList.state == ResponseCode.STATE_SUCCESS) {
                videoList = cacheObj_videoList.resInfo
            }
            // Only the subject, video and practice sections decide failure. Example: if all three
            // are null but an ad is present, the view still gets FailData.
            if(subjectList==null && videoList==null && everydayPrice==null){
                view?.FailData()
            }else{
                view?.SuccessData(subjectList,videoList,everydayPrice,rankList,textbookArea,advertise)
            }
        }catch (throwable:Exception){
            view?.FailData()
        }
    }

    /**
     * Params true reads the cache only. Params false continues the chain to getVideoList, as the
     * network failure path does.
     */
    fun failgetEveryCacheData(Params:Boolean){
        val parameter_everpraace = HashMap<String, Any>()
        parameter_everpraace["uid"] = LoginUserInfoHelper.getInstance().userId.toLong()
        parameter_everpraace["gid"] = SkuHelper.GROUP_ID.toLong()
        try {
            val cacheObj_everpraace: BaseModle<HottestEverydayPriceInfo> = HttpCacheHelper.getCacheObject("${HttpUrlUtils.baseUrl}practice/g-cr",parameter_everpraace,
                    object : TypeToken<BaseModle<HottestEverydayPriceInfo>>() {
                })!!
            if (cacheObj_everpraace.state == ResponseCode.STATE_SUCCESS) {
                everydayPrice = cacheObj_everpraace.resInfo
            }
        }catch (throwable:Exception){
        }
        if(!Params){
            getVideoList()
        }
    }

    /**
     * Only three fields are cleared, so rank, textbook area and ad keep any earlier values. The
     * practice cache is read first, so that the video step, which decides between FailData and
     * SuccessData, already sees it.
     */
    fun noNetFindCache(){
        subjectList = null
        videoList = null
        everydayPrice = null
        failgetEveryCacheData(true)
        failgetVideoCacheData()
    }





}
