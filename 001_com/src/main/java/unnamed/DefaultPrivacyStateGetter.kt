package unnamed

/**
 * Pending until the privacy guide was agreed to (the choice PrivacyGuideDialog stores in ConfigStore).
 */
class DefaultPrivacyStateGetter : IPrivacyStateGetter {
    override fun shouldToPrivacy(): Boolean = !ConfigStore.getPriacyGuideShow()
}
