/*
 * Screen contract that takes loaded OpenLive items and switches among loading, fail, empty,
 * content and no-network states.
 */
package unnamed

import com.evdanix.openlive.bean.OpenLive

interface LiveListView {
    fun loadData(videoListList: List<OpenLive>)

    fun showLoading()
    fun showFail()

    fun showEmpty()

    fun showContent()

    fun showNoNet()
}
