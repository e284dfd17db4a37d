package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer

/**
 * Source of the daily practice list: start is the group id, end the user id.
 */
interface EverydayPriseService {
    fun getEverydaypriseList(
        start: Long,
        end: Long,
        context: RxAppCompatActivity,
        subscriber: Observer<BaseModle<List<HottestEverydayPriceInfo>>>
    )
}
