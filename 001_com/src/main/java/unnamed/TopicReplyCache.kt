package unnamed

import androidx.collection.ArrayMap

/**
 * 未发出的回复草稿：帖子 id → (被回复的回复 id → 草稿)
 */
class TopicReplyCache {
    companion object {
        val singleInstance = TopicReplyCache()
        val mTopicReplyCache = HashMap<Long, ArrayMap<Long, String>>()
    }
}
