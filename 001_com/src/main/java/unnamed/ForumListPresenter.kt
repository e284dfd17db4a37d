package unnamed

/**
 * A forum tab's list presenter: first load, pull refresh, reload and load more; each calls back when its
 * lists are done. getAd loads the tab's ad banner (tabs without one do nothing).
 */
interface ForumListPresenter {

    fun startLoad(function: (() -> Unit)? = null)

    fun pullRefresh(function: (() -> Unit)?)

    fun reLoad(function: (() -> Unit)?)

    fun pullDownLoadMore(function: (() -> Unit)?)

    fun getAd()
}
