package unnamed

/**
 * EventBus 事件：要播放的电台帖换了
 */
class MediaPlayEvent2
