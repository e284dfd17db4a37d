/*
 * Holds one live session's id, type, times, live id and title.
 */
package unnamed

/**
 * 直播的实体类
 */
class LiveInfo {
    var id = 0

    var livetype = 0

    var startTime: String = ""

    var endTime: String = ""

    var liveId: String = ""

    var title: String = ""
}
