package unnamed

/**
 * EventBus 事件：电台音频开始（state = "start"）或停止（"stop"）
 */
class MediaPlayEvent(val state: String)
