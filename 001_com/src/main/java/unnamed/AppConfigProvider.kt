/*
 * Supplies app-specific display flags, ids and positions; the VIP state is refreshed
 * asynchronously through a ResultListener.
 */
package unnamed

interface AppConfigProvider {
    fun isShowRobot():Boolean
    fun isShowGHS():Boolean
    fun getSpeechAppId():String
    fun getWxAppId():String
    fun getBannerPosition():Int
    fun refreshVipState(listener:ResultListener<Boolean?>)

    fun getMockRankPosterviewPosition(): Int
}
