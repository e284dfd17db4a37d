package unnamed

import com.evdanix.duiabang.bean.RankSelfInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo

/**
 * The daily-practice ranking screen as RankMorePresenter reports to it: today's paper, the user's own
 * place, or a failed load.
 */
interface RankMoreView : PlaceholderView {
    fun SuccessEvery(hottestEverydayPriceInfo: HottestEverydayPriceInfo?)

    fun SuccessRankSelf(rankSelfInfo: RankSelfInfo?)

    fun FailData()
}
