/*
 * Fetches the course's promotional goods settings, stores them in the shared LVDataTransfer data
 * bean, and later shows the goods panel with the downloaded image for a limited time. intercept
 * passes the chain on first and then starts getSensitive; doLoadGoods reads what that request
 * stored, so it only shows something once menuComplexType is above zero. loadGeneration is a
 * counter shared by the delayed load, the image callback and destroy, so that work started before
 * destroy does nothing afterwards. A comma-separated preference list named goods_shop keeps up to
 * five course ids, read by ifShowGoods and extended by reTagGoodsShow.
 */
package duia.living.sdk.living.play.chain.interceptor

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

import duia.living.sdk.core.base.BaseViewBuilder
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor
import duia.living.sdk.core.helper.init.chain.StateMessage
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.net.LivingRestApi
import duia.living.sdk.core.utils.TimeCount
import duia.living.sdk.living.play.bean.OpenDouyinEntity

import java.util.concurrent.TimeUnit

import unnamed.AppContextHolder
import unnamed.ViewUtils
import unnamed.ApiUrls as ApiUrlHelper
import unnamed.SpCache

class GoodsInterceptor(var viewBuilder: BaseViewBuilder):DuiaInterceptor {
    var timeCount: TimeCount? = null
    /**
     * Each pending load remembers the value this had when it started and drops its work if the
     * value has changed since.
     */
    private var loadGeneration = 0

    fun destroy() {
        // Moving the counter forward makes every delayed load or image callback that is still
        // pending see a mismatch and return without touching the views.
        loadGeneration++
        if (timeCount != null) {
            timeCount!!.cancel()
            timeCount = null
        }
    }

    fun doLoadGoods() {
        // Snapshot of the counter; both the one-second delay and the later Glide callback compare
        // against it.
        val gen = loadGeneration

        ViewUtils.doSomeThingDelay(
            TimeUnit.SECONDS,
            1,
            { d -> },
            {
                // Checked after the delay so a destroy during that second cancels the load, and so
                // the goods config from getSensitive has had time to arrive.
                if (gen == loadGeneration && LVDataTransfer.getInstance().dataBean.menuComplexType > 0) {
                    Glide.with(AppContextHolder.context())
                        .asBitmap()
                        .load(LVDataTransfer.getInstance().dataBean.goodsUrl)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Glide delivers the bitmap later, so destroy may have run after
                                // the first check; this second check guards the views.
                                if (gen != loadGeneration) return

                                viewBuilder.iv_living_goods.setImageBitmap(resource)
                                viewBuilder.living_goods_cl.visibility = View.VISIBLE
                                // The tag records the panel state as a string next to the real
                                // visibility.
                                viewBuilder.living_goods_cl.tag = "View.VISIBLE"
                                afterSecondsVOrGone(LVDataTransfer.getInstance().dataBean.douyinShowDuration.toInt())


                            }

                            private fun afterSecondsVOrGone(timerSecond: Int) {
                                timeCount?.cancel()
                                // Count down the given seconds in one-second ticks, e.g. 180 gives
                                // 180000 ms; any earlier timer is cancelled first so only one can
                                // hide the panel.
                                timeCount = TimeCount(timerSecond * 1000L, 1000)
                                timeCount!!.cancel()
                                timeCount!!.setOnTimeFinish {
                                    viewBuilder.living_goods_cl.visibility = View.GONE
                                    viewBuilder.living_goods_cl.tag = "View.Gone"
                                }
                                timeCount!!.start() // 开始计时
                            }

                        })
                }
            }
        )
    }

    fun getSensitive(post: OkGoodsPost?) {
        ServiceGenerator.getCustomService(ApiUrlHelper.apiketangURL(), LivingRestApi::class.java)
            .getDouyinInfo(LVDataTransfer.getInstance().lvData.courseId)
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<OpenDouyinEntity>() {

                override fun onError(e: Throwable) {
                    // Setting the type to zero makes a later doLoadGoods skip loading.
                    LVDataTransfer.getInstance().dataBean.menuComplexType = 0
                    post?.onError()
                }

                override fun onException(model: BaseModel<*>) {
                    super.onException(model)
                    LVDataTransfer.getInstance().dataBean.menuComplexType = 0
                    post?.onError()
                }

                override fun onSuccess(entity: OpenDouyinEntity?) {
                    if (entity != null) {
                        if (!TextUtils.isEmpty(entity.douyinPic)) {
                            LVDataTransfer.getInstance().dataBean.goodsUrl =
                                ApiUrlHelper.getTuUrl(entity.douyinPic)
                        }
                        // A server duration of zero falls back to 180 seconds of display.
                        if (entity.douyinShowDuration.toInt() == 0) {
                            entity.douyinShowDuration = 180
                        }

                        LVDataTransfer.getInstance().dataBean.douyinShowDuration =
                            entity.douyinShowDuration
                        LVDataTransfer.getInstance().dataBean.menuComplexType = entity.douyinType
                    }
                    // Called even when entity is null, in which case the stored goods data is left
                    // as it was.
                    post?.onSuccess()
                }
            })

    }

    fun ifShowGoods(currentId: String?): Boolean {
        val spCache = SpCache(AppContextHolder.context(), "goods_shop")
        val goods_shop = spCache.getString("goods_shop", "")
        Log.e("jdoe","goods_shop:"+goods_shop)
        // Example: stored "a,b" with currentId "c" gives false, so the method returns true; a null
        // id counts as closed and returns false.
        var ifCloseKi = if (currentId != null) goods_shop.split(",").contains(currentId) else true
        return !ifCloseKi
    }

    override fun intercept(chain: DuiaInterceptor.DuiaChain, message: StateMessage) {
        message.state = 10
        message.message = "proceed_直播获取礼物个数"
        chain.proceed(message)
        getSensitive(null)

    }

    fun reTagGoodsShow(currentId: String?) {
        val spCache = SpCache(AppContextHolder.context(), "goods_shop")
        val goods_shop = spCache.getString("goods_shop", "")
        // Only a non-null id that is not stored yet gets recorded.
        var ifCloseKi = if (currentId != null) !goods_shop.split(",").contains(currentId) else false
        if (ifCloseKi) {
            // An empty preference splits to one empty entry, so the first id is stored alone
            // instead of after a comma.
            if (goods_shop.length == 0) {
                spCache.putString("goods_shop", currentId.toString())
            } else {
                Log.e("jdoe","goods_shop..:"+goods_shop)
                val shopIds = goods_shop.split(",").toMutableList()
                // At most five ids are kept by dropping the oldest: "1,2,3,4,5" plus "6" becomes
                // "2,3,4,5,6".
                if (shopIds.size>=5){
                    shopIds.removeFirst()
                    val strings = shopIds.joinToString(",")
                    spCache.putString("goods_shop", strings+","+currentId)
                    Log.e("jdoe","goods_shop dd>>:"+strings+","+currentId)
                }else{
                    spCache.putString("goods_shop", goods_shop+","+currentId)
                    Log.e("jdoe","goods_shop cc>>>:"+goods_shop+","+currentId)
                }

            }
        }
    }
    interface OkGoodsPost {
        fun onSuccess()

        fun onError()
    }
}
