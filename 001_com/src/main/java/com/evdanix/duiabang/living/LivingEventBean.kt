package com.evdanix.duiabang.living

/**
 * EventBus event: a live-class notification was clicked; the main screen opens that live room.
 * livetype is the live operator (1 CC, 2 BaiJiaYun).
 */
class LivingEventBean {
    var startTime: String = ""
    var endTime: String = ""
    var liveId: String = ""
    var id: Int = 0
    var title: String = ""
    var livetype: Int = 0
}
