package unnamed

/**
 * The question bank's view of the user. Membership is never granted here: userVip stays false.
 */
class QbankUserInfoHolder private constructor() {
    val userVip: Boolean
        get() = false

    companion object {
        @JvmStatic
        val instance: QbankUserInfoHolder by lazy { QbankUserInfoHolder() }
    }
}
