/*
 * Supplies default privacy settings: a new state getter and a new three-matcher activity whitelist
 * on each call.
 */
package unnamed

object DefaultPrivacyConfig {

    fun getDefPrivacyStateGetter(): IPrivacyStateGetter {
        return DefaultPrivacyStateGetter()
    }

    fun getDefWhiteList(): List<ActivityMatcher> {
        return listOf(FirstWhiteListMatcher(),SecondWhiteListMatcher(),ThirdWhiteListMatcher())
    }
}
