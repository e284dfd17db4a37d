package unnamed

/**
 * EventBus 事件：播放时没有网络
 */
class NoNetEvent(val msg: String)
