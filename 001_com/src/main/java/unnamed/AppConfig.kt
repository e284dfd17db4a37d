package unnamed

/**
 * Every property is re-read through its getter on each access, and nothing is cached in this
 * object.
 */
object AppConfig {
    var subjectName: String
        get() {
            // The name is keyed by SKU and the current subjectId, so changing subjectId changes
            // which name is returned. Null becomes an empty string.
            return MemberLevelUtils.getTkSubjectName(
                AppContextProvider.context(),
                MemberLevelUtils.getSkuId(AppContextProvider.context()),
                subjectId
            )
                ?: ""
        }
        set(value) {
            MemberLevelUtils.setTkSubjectName(
                AppContextProvider.context(),
                MemberLevelUtils.getSkuId(AppContextProvider.context()),
                subjectId,
                value
            )
        }
    var subjectId: Long
        get() {
            return MemberLevelUtils.getTkSubjectId(
                AppContextProvider.context(),
                MemberLevelUtils.getSkuId(AppContextProvider.context())
            )
        }
        set(value) {
            MemberLevelUtils.setTkSubjectId(
                AppContextProvider.context(),
                MemberLevelUtils.getSkuId(AppContextProvider.context()),
                value
            )
        }

    val netServer: String
        get() {
            // Any environment value other than the two listed falls back to release.
            return when (AppEnvironment.getEnvironment()) {
                127474 -> {
                    "test"
                }
                193010 -> {
                    "rdtest"
                }
                else -> {
                    "release"
                }
            }
        }

    val skuCode: Int
        get() = MemberLevelUtils.getSkuId(AppContextProvider.context()).toInt()
    val skuName: String
        get() = MemberLevelUtils.getSkuName(AppContextProvider.context()) ?: ""

    val channel: String
        get() = AppEnvironment.getChannel() ?: ""
    val appType: Int
        get() = AppEnvironment.getAppType()
    val skuZxStatus: Boolean
        get() =MemberLevelUtils.getSkuZxStatus(AppContextProvider.context())
    val deviceId: String
        get() = AppEnvironment.getDeviceId() ?: ""
}
