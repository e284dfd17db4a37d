/*
 * Contract for loading related exam points: the request is bound to an Activity's lifecycle, takes
 * its parameters as a map, and delivers the result to an RxJava Observer.
 */
package unnamed

import com.evdanix.duiabang.bean.qbank.QbankBaseModle as OldQbankBaseModle
import com.evdanix.qbankbase.bean.AiExampointListVo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import java.util.HashMap

interface AiExampointApi {
    /**
     * 获取相关考点
     */
    fun getAiExampointList(lifecycleProvider: LifecycleProvider<ActivityEvent>, map: HashMap<String, Any>, observer: Observer<OldQbankBaseModle<AiExampointListVo>>)

}
