package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The help tab's presenter: the list loads hand the loaded page to the callback, and the filter label row
 * follows whether the list has items.
 */
interface ForumQiuZhuPresenter {

    fun startLoad(function: ((List<MultiItemEntity>) -> Unit)? = null)

    fun pullRefresh(function: ((List<MultiItemEntity>) -> Unit)?)

    fun reLoad(function: ((List<MultiItemEntity>) -> Unit)?)

    fun pullDownLoadMore(function: ((List<MultiItemEntity>) -> Unit)?)

    fun updataQiuZhuFiltrateRv(array: Boolean)
}
