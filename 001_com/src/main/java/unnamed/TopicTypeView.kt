package unnamed

import android.content.Context
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates

/**
 * 发帖 / 选择分类页：分类列表、发帖结果
 */
interface TopicTypeView : PlaceholderView {

    fun SuccessCate(cate: MutableList<TopicCates>)

    fun FailGetCate()

    fun SuccessSendTopic()

    fun FailSendTopic()
}

/**
 * 本页面（页面自己就是 Context 时）。An extension, not an interface member: a member would clash with the
 * final getCurrentContext() of the BaseActivity the pages extend.
 */
fun TopicTypeView.getCurrentContext(): Context = this as Context
