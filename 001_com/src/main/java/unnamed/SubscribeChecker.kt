package unnamed

import android.content.Context
import com.evdanix.bang.data.BangRepository
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.openlive.bean.OpenLive
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Booking of live public classes: books or cancels on the server and remembers, by live id, which
 * classes the user has booked.
 */
object SubscribeChecker {

    /** onResult: 2 not booked (any more), 3 booked; onFail: the request failed. */
    interface Callback {
        fun onResult(i: Int)
        fun onFail()
    }

    /** The same callback under its other name. */
    interface SubscribeCallback : Callback

    private const val PREFS = "live_subscribe"

    private fun prefs() = ApplicationHelper.mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Whether the live class with this live id was booked here. */
    @JvmStatic
    fun isSubscribe(urlId: String?): Boolean =
            urlId != null && prefs().getBoolean(urlId, false)

    /** Books the class, or cancels its booking when it is booked already. */
    @JvmStatic
    fun subscribeLiving(live: OpenLive, callback: Callback) {
        BangRepository().subscribeLiving(live.id, live.liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isOk && response.resInfo != null) {
                        val booked = response.resInfo == 1
                        live.isSubscribe = booked
                        live.state = if (booked) 1 else 0
                        live.liveId?.let { prefs().edit().putBoolean(it, booked).apply() }
                        callback.onResult(if (booked) 3 else 2)
                    } else {
                        callback.onFail()
                    }
                }, { callback.onFail() })
    }
}
