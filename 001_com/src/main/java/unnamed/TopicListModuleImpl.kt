/*
 * Issues the forum's topic-list HTTP requests and routes their results to callers. Each method
 * builds a request through ForumHttpServer, subscribes on the IO scheduler and observes on the
 * Android main thread, so callbacks reach the caller on the UI thread. Most methods hand the
 * listener and the request arguments to a dedicated observer object, subscribe it, and return the
 * same Observable. getTopicListLunTanHomeMain instead handles the response inline and falls back
 * to a cached copy of the request on most failures. getTextbookArea differs again: it subscribes
 * the caller's own Observer and returns nothing.
 */
package unnamed

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecialRelyMe
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 类描述：首页Module实现
 */

class TopicListModuleImpl:TopicListModule{
    /**
     * 课件区域帖子加载
     */
    override fun getTextbookArea(id: Long, classId: Int, page: Int, commodityId: String, subscriber: Observer<BaseModle<TextbookAreaInfo>>) {
        // The caller's Observer is subscribed directly, so it receives the whole BaseModle,
        // including its status fields, and gets the Disposable in onSubscribe, which is its only
        // handle for cancelling this request.
        ForumHttpServer.getTextAreaHttpApi()
                .getTextBookArea(id,classId,page,commodityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    /***综合话题列表**/
    override fun getTopicListLunTanHomeMain(lguid: Long, skuId: Long, commodityId: Long, gid: Int, type: Int, pagSize: Long, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?,cCode: Long): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListLunTanHomeMain(lguid, skuId, commodityId, gid, type, pagSize,cCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The callbacks run on the main thread because of the observeOn above. Every listener call
        // is null-safe, so with a null listener the request still runs but no one is notified,
        // apart from the log on failure.
        observable.subscribe(object : ApiObserver<BaseModle<MutableList<TopicGeneral>?>>(false){
            override fun onComplete() {
            }

            // Forwarding the Disposable lets the listener cancel this inline subscription. Any
            // subscription the caller makes on the returned Observable is separate and gets its
            // own Disposable.
            override fun onSubscribe(d: Disposable) {
                listenner?.onSubscribe(d)
            }

            // Only the payload is forwarded. When resInfo is null, neither onSuccsess nor
            // onFailure is called, so the listener gets no callback at all for a success without
            // data.
            override fun onSuccess(baseModule: BaseModle<MutableList<TopicGeneral>?>) {
                baseModule.run {
                    resInfo?.run {
                        listenner?.onSuccsess(this)
                    }
                }

            }

            // modle may be null. It is read only on the branch for the two checked causes; the
            // cache branch ignores it.
            override fun onFailure(modle: BaseModle<MutableList<TopicGeneral>?>?, e: Throwable) {

                // The full stack trace is logged before branching, so every failure is recorded
                // whichever path follows.
                XlogApi.e("TopicListModuleImp","getTopicListLunTanHomeMain onFailure e = ${Log.getStackTraceString(e)}")

                // Both flags test the cause extracted from e. If it is FAILURE_CAUSE_NO_INFO or
                // FAILURE_CAUSE_WRONGSTATE, the failed response's own resInfo, which may be null,
                // is reported and the cache is not consulted. Any other cause takes the cache
                // branch.
                val isInterceptError = e.getHttpApiFailureCause()== HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                val isInterceptError1 = e.getHttpApiFailureCause()== HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
                if (isInterceptError||isInterceptError1){
                    listenner?.onFailure(modle?.resInfo,e)
                }else{
                    // 请求失败时从缓存中读取同一请求的结果
                    val url = HttpUrlUtils.getBaseUrl()+"topic/g-t-list"
                    // The map is passed with url to the cache lookup, and each key is paired with
                    // the argument in that position. For example, lguid=7 and skuId=3 give "lguid"
                    // to 7 and "gid" to 3. Lookups therefore depend on exactly these six keys and
                    // values, and cCode is not among them.
                    val params = mapOf(
                            "lguid" to lguid,
                            "gid" to skuId,
                            "mid" to commodityId,
                            "len" to gid,
                            "t" to type,
                            "mmid" to pagSize
                    )
                    // The cache is read only when a listener exists. With a null listener the
                    // failure ends after the log line.
                    listenner?.run {
                        // The anonymous TypeToken keeps the generic element type at runtime, so
                        // the stored data can be parsed back as
                        // BaseModle<MutableList<TopicGeneral>>. A null result means nothing usable
                        // was found for this url and parameter set.
                        val cacheModel: BaseModle<MutableList<TopicGeneral>?>? = HttpCacheHelper.getCacheObject(url, params, object : TypeToken<BaseModle<MutableList<TopicGeneral>>>() {})
                        // On a cache miss the listener gets null data together with the original
                        // error.
                        if (cacheModel==null){
                            listenner?.onFailure(null,e)
                        }else{
                            // On a hit, the cached list still arrives through onFailure with the
                            // original error. Callers must therefore treat non-null data in
                            // onFailure as previously cached content they may display, not as a
                            // successful load.
                            listenner?.onFailure(cacheModel.resInfo,e)
                        }

                    }
                }
            }

        })
       // The caller gets the chain that is already subscribed above. Results from any extra
       // subscription the caller adds do not pass through the inline observer, so they get neither
       // the resInfo unwrapping nor the cache fallback.
       return observable
    }


    /***筛选分类***/
    override fun getTopicListLunTanHomeMainFiltrateCategory(lguid: Long, skuId: Int, commodityId: Long, appType: Long, type: Int, pagSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListLunTanHomeMainFiltrateCategory(lguid, skuId, commodityId, appType, type, pagSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The listener and all six request arguments go to TopicListFiltrateCategoryObserver,
        // which handles the response for this call. The method returns before any result arrives,
        // and the listener is notified later on the main thread.
        observable.subscribe(TopicListFiltrateCategoryObserver(listenner,lguid, skuId, commodityId,appType,type, pagSize))
        return observable
    }

    /***筛选范例***/
    override fun getTopicListLunTanHomeMainFiltrateExample(lguid: Long, skuId: Int, commodityId: Long, appType: Long, type: Int, pagSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListLunTanHomeMainFiltrateExample(lguid, skuId, commodityId, appType, type, pagSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // This has the same shape as the category filter: the example-filter endpoint takes an
        // identical argument list, and its own observer receives all six arguments.
        observable.subscribe(TopicListFiltrateExampleObserver(listenner,lguid, skuId, commodityId, appType, type, pagSize))
        return observable
    }

    /***筛选标签***/
    override fun getTopicListLunTanHomeMainFiltrateLabel(lguid: Long, skuId: Int,commodityId: Long, appType: Long, type: Int, pagSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListLunTanHomeMainFiltrateLabel(lguid, skuId,commodityId, appType,  type, pagSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // This is the label-filter variant. The argument order is the same for the request and the
        // observer, so both see the same lguid, skuId, commodityId, appType, type and pagSize.
        observable.subscribe(TopicListFiltrateLabelObserver(listenner,lguid, skuId,commodityId, appType, type, pagSize))
        return observable
    }

    /***筛选试题**/
    override fun getTopicListLunTanHomeMainFiltrateSpecialTopic(lguid: Long, skuId: Int, commodityId: Long, appType: Long, type: Int, pagSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListLunTanHomeMainFiltrateSpecialTopic(lguid, skuId, commodityId, appType, type, pagSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // This is the special-topic filter, wired the same way as the other filter methods, with
        // its own observer type.
        observable.subscribe(TopicListFiltrateSpecialTopicObserver(listenner,lguid, skuId,commodityId, appType, type, pagSize))
        return observable
    }

    /***搜索**/
    override fun getTopicListLunTanHomeMainSearchKeyWord(lguid: Long, skuId: Int, commodityId: Long, topicKeyword: String?, type: Int, pagSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListLunTanHomeMainSearchKeyWord(lguid, skuId, commodityId, topicKeyword, type, pagSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // topicKeyword is nullable here and is passed unchanged to both the request and the
        // observer. Handling null or blank keywords is left to them.
        observable.subscribe(TopicListSearchKeyWordObserver(listenner,lguid, skuId, commodityId, topicKeyword, type, pagSize))
        return observable
    }

    /**
     * Keyword search without skuId or commodityId: only lguid, the keyword, type and page size are
     * sent and handed to TopicListSearchKeyWordNewBangObserver.
     */
    override fun getTopicListLunTanHomeMainSearchKeyWordNewBang(lguid: Long, topicKeyword: String?, type: Int, pagSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListLunTanHomeMainSearchKeyWordNewBang(lguid, topicKeyword, type, pagSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(TopicListSearchKeyWordNewBangObserver(listenner,lguid, topicKeyword, type, pagSize))
        return observable
    }
    /**
     * cCode is sent with the request but is not given to the observer, which receives only
     * classId, uid, pageSize and page.
     */
    override fun getTopicListMainPageGeneral(classId: Long, uid: Long, pageSize: Int, page: Int, listener: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?, cCode: Long): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListMainPageGeneral(classId,uid,pageSize,page,cCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(TopicListMainPageGeneralObserver(listener,classId,uid,pageSize,page))
        return observable
    }



    /***首页置顶**/
    override fun getTopicListMainPageTop3(classId: Long, pageSize: Long,listenner: OnHttpResponseListenner2<MutableList<TopicSpecial>?>?): Observable<BaseModle<MutableList<TopicSpecial>?>> {

        // The top-three request yields TopicSpecial elements rather than TopicGeneral, so its
        // listener and return type are typed on TopicSpecial.
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListMainPageTop3(classId, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(TopicListMainPageTop3Observer(listenner,classId, pageSize))
        return observable
    }

    /***问题**/
    override fun getTopicListQiuZhu(lguid: Long, skuId: Long, commodityId: Long, pagSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListQiuZhu(lguid, skuId, commodityId, pagSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The help list sends only lguid, skuId, commodityId and pagSize. The observer gets the
        // same four values, and this call has no page index.
        observable.subscribe(TopicListQiuZhuObserver(listenner,lguid, skuId,commodityId, pagSize))
        return observable
    }

    /***查询不同标签下的求助**/
    override fun getTopicListQiuZhuFixedNoFix(lguid: Long, skuId: Long, commodityId: Long, pageSize: Int, pageIndex: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        // The API method called here is getTopicListQiuZhuFixedNoFie. Unlike getTopicListQiuZhu,
        // it also sends pageIndex, which is passed to the observer as well.
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListQiuZhuFixedNoFie(lguid, skuId,commodityId, pageSize,pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicListQiuZhuFixedNoFixObserver(listenner,lguid, skuId,commodityId, pageSize, pageIndex))
        return observable
    }

    /***回复我的列表**/
    override fun getTopicListRplyThisUserGeneral(lguid: Long, pageSize: Long, gid: Int, type: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneralRelyMe>?>?): Observable<BaseModle<MutableList<TopicGeneralRelyMe>?>> {
        // The reply-to-me list yields TopicGeneralRelyMe elements, and pageSize is a Long here.
        // The argument order differs between this method and the request, which puts gid and type
        // after pageSize.
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListRplyThisUserGeneral(lguid, pageSize,gid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(TopicListReplyThisUserGeneralObserver(listenner,lguid, pageSize,gid, type))
        return observable
    }

    override fun getTopicListRplyThisUserSpecial(lguid: Long, typeId: Int, classId: Long, isAllInfo: Int, pageSize: Int,listenner: OnHttpResponseListenner2<MutableList<TopicSpecialRelyMe>?>?): Observable<BaseModle<MutableList<TopicSpecialRelyMe>?>> {
        // The special reply list yields TopicSpecialRelyMe elements. All five arguments, including
        // isAllInfo, go both to the request and to TopicListReplyThisUserSpecialObserver.
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListRplyThisUserSpecial(lguid, typeId,classId, isAllInfo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(TopicListReplyThisUserSpecialObserver(listenner,lguid, typeId,classId, isAllInfo, pageSize))
        return observable
    }

    /**
     * This takes the same arguments as getTopicListQiuZhu but targets a different endpoint and
     * observer type.
     */
    override fun getTopicListShaiZheng(lguid: Long, skuId: Long, commodityId: Long, pagSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListShaiZheng(lguid, skuId,commodityId, pagSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(TopicListShaiZhengObserver(listenner,lguid, skuId,commodityId, pagSize))
        return observable
    }

    override fun getTopicListSpecial(classId: Long, pageNum: Long, pageSize: Int, shenType:Long, shenfenId: Int, listenner: OnHttpResponseListenner2<MutableList<TopicSpecial>?>?): Observable<BaseModle<MutableList<TopicSpecial>?>> {
        // Special topics are paged by pageNum together with pageSize. All five arguments reach the
        // observer in the same order they are sent.
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListSpecial(classId, pageNum,pageSize,shenType, shenfenId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(TopicListSpecialObserver(listenner,classId, pageNum,pageSize,shenType, shenfenId))
        return observable
    }

    override fun getTopicListSpecialSearch(classId: Long, shenType: Long, shenfenId:Int, topicKeyword: String, page: Int, pageSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicSpecial>?>?): Observable<BaseModle<MutableList<TopicSpecial>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListSpecialSearch(classId, shenType,shenfenId,topicKeyword, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // shenfenId is sent with the request but is not given to the observer, which receives
        // classId, shenType, the keyword, page and pageSize.
        observable.subscribe(TopicListSpecialSearchObserver(listenner,classId, shenType,topicKeyword, page, pageSize))
        return observable
    }
    /** 我收藏的普通列表*/
    override fun getTopicListThisUserCellectGeneral(classId: Long, uid : Long, pageSize: Long, page: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListThisUserCellectGeneral(classId, uid,pageSize,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The collected-general list uses a Long pageSize and an Int page. Both, along with
        // classId and uid, are passed through to the observer.
        observable.subscribe(TopicListThisUserCollectGeneralObserver(listenner,classId, uid,pageSize,page))
        return observable
    }
    /** 我收藏的试题列表*/
    override fun getTopicListThisUserCellectSpecial(typeId: Long, classId: Long, isAllInfo: Int, shenType: Long, pageSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicSpecial>?>?): Observable<BaseModle<MutableList<TopicSpecial>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListThisUserCellectSpecial(typeId, classId,isAllInfo,shenType, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The collected-special list mixes Long ids with Int isAllInfo and pageSize, and all five
        // go to the observer unchanged.
        observable.subscribe(TopicListThisUserCollectSpecialObserver(listenner,typeId, classId,isAllInfo,shenType, pageSize))
        return observable
    }
    /*** 我发表的帖子列表*/
    override fun getTopicListThisUserSendTopicRecord(classId: Long, id: Long, type: Long, pageNum: Int, isComment: Int, listenner: OnHttpResponseListenner2<MutableList<TopicGeneral>?>?): Observable<BaseModle<MutableList<TopicGeneral>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListThisUserSendTopicRecord(classId, id,type,pageNum, isComment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // classId is sent with the request but is not passed to
        // TopicListThisUserSendTopicRecordObserver, which gets id, type, pageNum and isComment.
        observable.subscribe(TopicListThisUserSendTopicRecordObserver(listenner,id, type,pageNum, isComment))
        return observable
    }

    /*** 置顶*/
    override fun getTopicListTop(lguid: Long, skuId: Long, listenner: OnHttpResponseListenner2<MutableList<TopicGeneralTop3>?>?): Observable<BaseModle<MutableList<TopicGeneralTop3>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListTop(lguid, skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The pinned list takes only lguid and skuId, with no paging arguments, and yields
        // TopicGeneralTop3 elements.
        observable.subscribe(TopicListTopObserver(listenner,lguid, skuId))
        return observable
    }
    /** 活动列表 */
    override fun getTopicListUserJoinHuoDong(classId: Long, shenfen: Long, pageSize: Int, listenner: OnHttpResponseListenner2<MutableList<TopicSpecial>?>?): Observable<BaseModle<MutableList<TopicSpecial>?>> {
        val observable = ForumHttpServer.getForumHttpApi()
                .getTopicListUserJoinHuoDong(classId, shenfen,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The activity list sends classId, shenfen and pageSize, and the same three values are
        // handed to its observer.
        observable.subscribe(TopicListUserJoinHuoDongObserver(listenner,classId, shenfen,pageSize))
        return observable
    }
}
