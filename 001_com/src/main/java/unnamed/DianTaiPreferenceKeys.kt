/*
 * Preference key and default for the playing post's id.
 */
package unnamed

/**
 * 电台：当前播放的电台帖 id 的偏好设置键
 */
object DianTaiPreferenceKeys {
    const val DIANTAITOPICID = "diantaitopicid"
    const val DIANTAITOPICIDDEFAULT = ""
}
