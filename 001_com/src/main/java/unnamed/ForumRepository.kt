package unnamed

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer

/**
 * 论坛帖子的增删
 */
interface ForumRepository {
    /** 删除自己的帖子：pTId 用户 id，forumId 帖子 id */
    fun deleteMyPost(pTId: Long, forumId: Long, context: RxAppCompatActivity, subscriber: Observer<BaseModleNoinfo>)
}
