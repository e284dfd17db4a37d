/*
 * Both methods run one regex search on the URL. Group 2 gives the id, or -1 for null, no match or
 * a number beyond Long range. Group 1 equal to share marks a special topic.
 */
package unnamed

/**
 * 识别论坛帖子链接：.../normal/topic/{id}（普通帖）或 .../share/topic/{id}（精选帖）
 */
class TopicUrlParser {

    private val topicLink = Regex("/(normal|share)/topic/(\\d+)")

    /** 帖子链接中的帖子 id；不是帖子链接时为 -1 */
    fun urlIsTopicLink(url: String?): Long {
        if (url == null) return -1L
        val match = topicLink.find(url) ?: return -1L
        return match.groupValues[2].toLongOrNull() ?: -1L
    }

    /** 是否精选帖（share/topic）链接 */
    fun topicUrlIsSpecialTopicLink(url: String?): Boolean {
        if (url == null) return false
        return topicLink.find(url)?.groupValues?.get(1) == "share"
    }
}
