package unnamed

/**
 * EventBus 事件：发帖录音面板的状态（1 开始录音、2 录音结束、3 开始播放、4 停止播放、CLOSE_AUDIO 关闭）
 */
class AudioEvent(val eventType: Int) {
    companion object {
        const val CLOSE_AUDIO = 5
    }
}
