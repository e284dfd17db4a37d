package unnamed

/**
 * The app's own URI scheme (links "<scheme>://<appType>.<screen>" open its screens) and the extra
 * that marks a start from a notification.
 */
object SchemeConfig {
    const val SCHEME_LAUNCH = "duiabang"

    const val IS_NOTIFY_GO_APP = "isNotifyGoApp"
}
