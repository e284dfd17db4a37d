package unnamed

/**
 * Tells whether the privacy agreement is still pending (the app must show the privacy guide first).
 */
interface IPrivacyStateGetter {
    fun shouldToPrivacy(): Boolean
}
