package unnamed

import android.content.Context
import com.evdanix.bang.data.BangRepository
import com.evdanix.duiabang.bean.ShopBean
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnZhiboListenner
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.openlive.bean.OpenLive
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The old home tab's requests; results come on the main thread, bound to the fragment's
 * lifecycle. The *ByCache calls read the last stored answer of a request (null when none).
 */
class HottestFragmentModel {

    fun getHottestAdvertise(context: Context, groupId: Long, contextfragment: RxFragment,
                            baseObserver: ApiObserver<BaseModle<List<HottestAdvertiseInfo>>>) {
        ServiceFactory.getBang().getHottestAdvertise(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(contextfragment.bindToLifecycle())
                .subscribe(baseObserver)
    }

    fun getHottestadvByCache(url: String, map: Map<String, Any?>, callback: (BaseModle<List<HottestAdvertiseInfo>>?) -> Unit) {
        callback(HttpCacheHelper.getCacheObject(url, map, object : TypeToken<BaseModle<List<HottestAdvertiseInfo>>>() {}))
    }

    fun getEverydayPrise(uid: Long, gid: Long, contextfragment: RxFragment,
                         baseObserver: ApiObserver<BaseModle<HottestEverydayPriceInfo>>) {
        ServiceFactory.getBang().getMainEverydayprice(uid, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(contextfragment.bindToLifecycle())
                .subscribe(baseObserver)
    }

    fun getEverydayPriseByCache(url: String, map: Map<String, Any?>, callback: (BaseModle<HottestEverydayPriceInfo>?) -> Unit) {
        callback(HttpCacheHelper.getCacheObject(url, map, object : TypeToken<BaseModle<HottestEverydayPriceInfo>>() {}))
    }

    /** The advert behind the tab's hover button. */
    fun getHottestAdvert(contextfragment: RxFragment, observer: Observer<BaseModle<HottestAdvertiseInfo>>) {
        ServiceFactory.getBang().getMineAdv(SkuHelper.SKU_ID_CURRENT, AppTypeHelper.APP_TYPE, HOVER_AD_POSITION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(contextfragment.bindToLifecycle())
                .subscribe(observer)
    }

    fun getShopListEntrance(contextfragment: RxFragment, baseObserver: ApiObserver<BaseModle<ShopBean>>) {
        ServiceFactory.getBang().getShopEntrance(SkuHelper.GROUP_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(contextfragment.bindToLifecycle())
                .subscribe(baseObserver)
    }

    /**
     * The live row from today's live classes of the current SKU (index: the list page, 1 the
     * first; today's list has one page): one on air (state 2), else one to book (1), else the
     * first replay (3), else none today (4). A failed request gives state 5 (no live row), so the
     * tab goes on loading.
     */
    fun getZhiboData(context: Context, index: Int, contextfragment: RxFragment, listener: OnZhiboListenner<OpenLive>) {
        BangRepository().getTodayLivingList(SkuHelper.SKU_ID_CURRENT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(contextfragment.bindToLifecycle())
                .subscribe({ response ->
                    val lives = response.resInfo ?: emptyList()
                    val onAir = lives.firstOrNull { it.states == 1 }
                    val toBook = lives.firstOrNull { it.states == 0 }
                    when {
                        onAir != null -> listener.onSuccsess(onAir, 2)
                        toBook != null -> listener.onSuccsess(toBook, 1)
                        lives.isNotEmpty() -> listener.onSuccsess(lives[0], 3)
                        else -> listener.onSuccsess(OpenLive(), 4)
                    }
                }, { listener.onSuccsess(OpenLive(), 5) })
    }

    companion object {
        /** The ad slot of the home tab's hover button. */
        const val HOVER_AD_POSITION = 2
    }
}
