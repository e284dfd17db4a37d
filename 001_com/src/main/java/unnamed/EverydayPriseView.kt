/*
 * The daily practice screen's callback: its presenter hands it the loaded list, wrapped in a
 * BaseModle.
 */
package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo

/**
 * The daily practice list screen.
 */
interface EverydayPriseView : PlaceholderView {
    fun getEverydaypriseList(everydaypriselist: BaseModle<MutableList<HottestEverydayPriceInfo>>)
}
