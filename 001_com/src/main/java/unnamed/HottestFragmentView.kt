package unnamed

import com.evdanix.duiabang.bean.ShopBean
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.openlive.bean.OpenLive
import io.reactivex.disposables.Disposable

/**
 * The old home tab as its presenter sees it. The placeholder calls carry the failed step in the
 * throwable's index (1 adverts, 2 live item, 3 daily practice).
 */
interface HottestFragmentView : PlaceholderView {
    fun onSkuChange()
    fun addDisposable(disposable: Disposable)
    fun getAdvertInfo(advertInfo: BaseModle<HottestAdvertiseInfo>)
    fun getShopEntrance(shoplist: ShopBean?)
    fun getHottestAdvertise(advlists: BaseModle<List<HottestAdvertiseInfo>>)
    fun getEverydayPrise(everydayprise: BaseModle<HottestEverydayPriceInfo>)
    fun getZhiListInfo(live: OpenLive?, i: Int)
}
