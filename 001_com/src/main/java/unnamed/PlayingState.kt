/*
 * Global mutable playback state; the id and URL start as "-1".
 */
package unnamed

/**
 * 播放状态容器
 */
object PlayingState {
    var PLAYING_ID :String = "-1"
    var PLAYING_URL :String = "-1"
    var PLAYING_NAME :String = "电台播放"
    var ISHAVAENABLENOTWIFI = false
}
