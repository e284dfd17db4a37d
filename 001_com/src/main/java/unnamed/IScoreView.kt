package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.reply.bean.ScoreBean

/**
 * A screen that shows the user's score (points).
 */
interface IScoreView {
    fun getScoreStatus(scoreStatus: BaseModle<ScoreBean>)
}
