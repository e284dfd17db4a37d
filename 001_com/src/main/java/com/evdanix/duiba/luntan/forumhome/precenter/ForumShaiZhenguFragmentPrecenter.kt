/*
 * Drives the certificate-sharing forum tab by forwarding start, refresh and paging straight to the
 * fragment's forumListRV and running the caller's callback when each finishes. reLoad is a
 * refresh, and the tab loads no labels or ads.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengFragment

import unnamed.ForumListPresenter

/**
 * 论坛下的晒证书 presenter
 *
 */

class ForumShaiZhenguFragmentPrecenter(val forumQiuZhuFragment: ForumShaiZhengFragment) : ForumListPresenter {



    override fun startLoad(function : (()->Unit)?) {
        forumQiuZhuFragment.forumListRV.startLoad { function?.invoke() }
    }


    override fun pullRefresh(function : (()->Unit)?) {
        forumQiuZhuFragment.forumListRV.pullRefresh { function?.invoke() }
    }

    override fun reLoad(function : (()->Unit)?) {
        pullRefresh(function )
    }



    override fun pullDownLoadMore(function: (()->Unit)?){
        forumQiuZhuFragment.forumListRV.pullDownLoadMore { function?.invoke() }
    }


    override fun getAd() {

    }



}
