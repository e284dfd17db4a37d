package unnamed

/**
 * 发帖 / 求助 / 回复页（与选择分类页同样的回调）
 */
interface SendTopicView : TopicTypeView
