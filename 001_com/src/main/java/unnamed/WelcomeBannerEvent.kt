package unnamed

import com.example.welcome_banner.WelcomeBanner

/**
 * EventBus event: the start-up banner was tapped; type says what to open (9 book, 1 live list,
 * 2 topic, 5 web page, 6 customer service, 7 forum goods, else the banner's own click type).
 */
class WelcomeBannerEvent(
        val type: Int,
        val welcomeBanner: WelcomeBanner = WelcomeBanner(),
        val commodityId: Int = 0,
        val topicId: Long = 0L,
        val categoryId: Int = 0,
        val url: String = "",
        val picUrl: String = "")
