package unnamed

/**
 * EventBus 事件：电台音频已开始播放
 */
class VoicePlayStartEvent
