package unnamed

/**
 * EventBus 事件：电台音频暂停了
 */
class MediaPauseEvent
