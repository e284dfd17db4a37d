/*
 * Fetches SKU lists, SKU details and coupon data through ServiceFactory, and reads SKU lists and
 * details back from HttpCacheHelper. Each network method subscribes on the IO scheduler and
 * delivers to the given Observer on the main thread, bound to the activity lifecycle. The cached
 * SKU list also feeds the per-SKU mechat and xnId lookups, which return an empty string when
 * nothing is cached or matched. Coupon requests need a positive UserHelper.USERID.
 */
package unnamed

import com.evdanix.duiabang.sku.bean.SkuDetailInfo
import com.evdanix.duiabang.sku.bean.SkuInfo
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 课程购买相关
 */
class SkuRepositoryImpl : SkuRepository {
    override fun getSku(at: Int, context: RxAppCompatActivity, subscriber: Observer<BaseModle<MutableList<SkuInfo>>>) {
        val serviceFactory = ServiceFactory
        serviceFactory.getBang().getBangSku(at = at)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose<BaseModle<MutableList<SkuInfo>>>(context.bindToLifecycle())
                .subscribe(subscriber)
    }

    /**
     * Subclassing TypeToken keeps the full nested generic type at run time, so it can be handed to
     * the cache reader.
     */
    private class SkuListTypeToken : TypeToken<BaseModle<MutableList<SkuInfo>>>()

    /**
     * Looks up the cached response stored under the base URL plus "duiba/g-gps-app" with the
     * current app type as "at". Any exception while reading gives null.
     */
    override fun getSkuByCache() : BaseModle<MutableList<SkuInfo>>? {
        val url = HttpUrlUtils.baseUrl + "duiba/g-gps-app"
        val params = mapOf("at" to AppTypeHelper.getAPP_TYPE())
        return try {
            HttpCacheHelper.getCacheObject(url, params, SkuListTypeToken()) // 读缓存
        } catch (e: Exception) {
            null
        }
    }

    override fun getSkuDetail(skuId: Int, context: RxAppCompatActivity, subscriber: Observer<BaseModle<SkuDetailInfo>>) {
        val serviceFactory = ServiceFactory
        serviceFactory.getBang().getBangSkuDetail(skuId = skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose<BaseModle<SkuDetailInfo>>(context.bindToLifecycle())
                .subscribe(subscriber)
    }
    private class SkuDetailTypeToken : TypeToken<BaseModle<SkuDetailInfo>>()
    /**
     * The caller supplies the URL and parameters of the cache entry. The callback runs at once on
     * the calling thread with the entry, or with null if reading throws.
     */
    override fun getSkuDetailByCache(baseurl: String, configmap: Map<String, Any>, response: (BaseModle<SkuDetailInfo>?) -> Unit) {
        val cached = try {
            HttpCacheHelper.getCacheObject<BaseModle<SkuDetailInfo>>(baseurl, configmap,
                    SkuDetailTypeToken())
        } catch (e: Exception) {
            null
        }
        response(cached)
    }

    override fun getMeChatKeyBySkuId(skuId: Int): String {
        val skuInfos = this.getSkuByCache()?.resInfo
        // Because of findLast, the last entry wins when several share a skuId; a null mechat also
        // ends up as an empty string.
        val meChatKey = skuInfos?.findLast { it.skuId == skuId }?.mechat
        return meChatKey ?: ""
    }

    override fun getXiaoNengIdBySkuId(skuId: Int): String {
        val skuInfos = this.getSkuByCache()?.resInfo
        val xnId = skuInfos?.findLast {
            it.skuId == skuId
        }?.xnId
        return xnId ?: ""
    }

    override fun getMineSkuCouponInfo(context: RxAppCompatActivity, subscriber: Observer<BaseModle<CouponInfo>>) {
        // With no logged-in user id the method returns without subscribing, so the subscriber gets
        // no callback at all.
        if (UserHelper.USERID <= 0) return
        val serviceFactory = ServiceFactory
        serviceFactory.getKeTang().getMineCouponData(UserHelper.USERID, AppTypeHelper.getAPP_TYPE(), SkuHelper.getSKU_ID_CURRENT())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose<BaseModle<CouponInfo>>(context.bindToLifecycle())
                .subscribe(subscriber)
    }

    override fun getSkuCouponInfo(context: RxAppCompatActivity, subscriber: Observer<BaseModle<CouponInfo>>) {
        if (UserHelper.USERID <= 0) return
        val serviceFactory = ServiceFactory
        serviceFactory.getKeTang().getCouponData(UserHelper.USERID, AppTypeHelper.getAPP_TYPE(), SkuHelper.getSKU_ID_CURRENT()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose<BaseModle<CouponInfo>>(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber)
    }
}
