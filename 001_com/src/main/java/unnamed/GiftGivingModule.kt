/*
 * Gift-reward calls for forum topics: the goods list, user points, and rewarding a topic, each
 * reporting to an optional listener. Every Long-uid call has an Int overload whose default body
 * widens the id and delegates. Implementers therefore supply only the Long versions.
 */
package unnamed

import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral

/**
 * 礼物打赏：礼物 / 勋章列表、用户积分、打赏
 */
interface GiftGivingModule {

    /** 商品列表：t 1 礼物、2 勋章；mid 起始 id，len 条数 */
    fun getGoodsListWithGoodsType(uid: Long, t: Int, mid: Long, len: Int, listenner: OnHttpResponseListenner2<List<GoodsDetail>>?)

    /**
     * Widening Int to Long keeps every value, so both overloads send the same request.
     */
    fun getGoodsListWithGoodsType(uid: Int, t: Int, mid: Long, len: Int, listenner: OnHttpResponseListenner2<List<GoodsDetail>>?) =
        getGoodsListWithGoodsType(uid.toLong(), t, mid, len, listenner)

    /** 用户积分等信息 */
    fun getUserIntegral(uid: Long, listenner: OnHttpResponseListenner2<UserIntegral>?)

    fun getUserIntegral(uid: Int, listenner: OnHttpResponseListenner2<UserIntegral>?) =
        getUserIntegral(uid.toLong(), listenner)

    /** 用礼物 gid 打赏帖子 tid */
    fun rewardsTopic(uid: Long, tid: Long, gid: Long, listenner: OnHttpResponseListenner2<Int>?)

    fun rewardsTopic(uid: Int, tid: Long, gid: Long, listenner: OnHttpResponseListenner2<Int>?) =
        rewardsTopic(uid.toLong(), tid, gid, listenner)
}
