/*
 * Drives the help-request forum tab. Each load, refresh or page runs through the fragment's
 * forumListRV. In its completion callback, the presenter shows the filter labels only when the
 * list adapter holds items, then passes the loaded list to the caller. reLoad is simply a refresh.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.forumhome.view.ForumQiuZhuFragment

import unnamed.ForumQiuZhuFiltrateLabelmodule
import unnamed.ForumQiuZhuPresenter

/**
 * 论坛 求助 presenter
 *
 */



class ForumQiuZhuFragmentPrecenter (val forumQiuZhuFragment : ForumQiuZhuFragment) : ForumQiuZhuPresenter{

    val mForumQiuZhuFiltrateLabelmodule = ForumQiuZhuFiltrateLabelmodule()

    override fun pullRefresh(function : ((List<MultiItemEntity>)->Unit)?) {

        forumQiuZhuFragment.forumListRV.pullRefresh{ list->
            var array : Boolean = forumQiuZhuFragment.forumListRV?.adapter?.itemCount?.let {
                return@let it > 0
            } ?: false
            updataQiuZhuFiltrateRv(array)
            function?.invoke(list)
        }
    }


    override fun reLoad(function : ((List<MultiItemEntity>)->Unit)?) {
        pullRefresh(function)
    }


    override fun startLoad(function : ((List<MultiItemEntity>)->Unit)?) {
        forumQiuZhuFragment.forumListRV.startLoad{ list->
            var array : Boolean = forumQiuZhuFragment.forumListRV?.adapter?.itemCount?.let {
                return@let it > 0
            } ?: false
            updataQiuZhuFiltrateRv(array)
            function?.invoke(list)
        }
    }



    override fun pullDownLoadMore(function : ((List<MultiItemEntity>)->Unit)?){

        // Labels are updated once from the current count before paging starts, then again from the
        // count after the page arrives.
        var array : Boolean = forumQiuZhuFragment.forumListRV?.adapter?.itemCount?.let {
            return@let it > 0
        } ?: false
        updataQiuZhuFiltrateRv(array)


        forumQiuZhuFragment.forumListRV.pullDownLoadMore{ list->
            val hasItems : Boolean = forumQiuZhuFragment.forumListRV?.adapter?.itemCount?.let {
                return@let it > 0
            } ?: false
            updataQiuZhuFiltrateRv(hasItems)
            function?.invoke(list)
        }

    }


    override fun updataQiuZhuFiltrateRv(array : Boolean){

        // When items are present, the labels come from the module using the fragment's context;
        // when there are none, null is passed. For example, itemCount 0 gives false and clears the
        // labels.
        if (array){
            forumQiuZhuFragment.notifyLabelRecyclerViewDataChage(mForumQiuZhuFiltrateLabelmodule.getTopicListLunTanQiuZhuFiltrateLabel(forumQiuZhuFragment.mContext()))
        }else{
            forumQiuZhuFragment.notifyLabelRecyclerViewDataChage(null)
        }

    }




}
