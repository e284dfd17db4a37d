package unnamed

/**
 * EventBus 事件：电台音频信息更新（继续播放）
 */
class VoiceInfoEvent
