/*
 * Exposes app-wide settings as properties that read or write through MemberLevelUtils and
 * AppEnvironment on each access, so nothing is cached here and values follow the stored state.
 * Per-sku values are keyed by the current sku id, and the subject name is also keyed by subjectId,
 * so subjectId must be set before subjectName for the name to be stored under the intended
 * subject.
 */
package unnamed

object AppConfig {
    /** The object itself, for callers that reach it as AppConfig.instance. */
    val instance: AppConfig
        get() = this

    /**
     * Stored per sku and per current subjectId; a null stored name reads as an empty string.
     */
    var subjectName: String
        get() {
            return MemberLevelUtils.getTkSubjectName(
                AppContextHolder.context(),
                MemberLevelUtils.getSkuId(AppContextHolder.context()),
                subjectId
            )
                ?: ""
        }
        set(value) {
            MemberLevelUtils.setTkSubjectName(
                AppContextHolder.context(),
                MemberLevelUtils.getSkuId(AppContextHolder.context()),
                subjectId,
                value
            )
        }
    var subjectId: Long
        get() {
            return MemberLevelUtils.getTkSubjectId(
                AppContextHolder.context(),
                MemberLevelUtils.getSkuId(AppContextHolder.context())
            )
        }
        set(value) {
            MemberLevelUtils.setTkSubjectId(
                AppContextHolder.context(),
                MemberLevelUtils.getSkuId(AppContextHolder.context()),
                value
            )
        }

    val netServer: String
        get() {
            // Environment codes 127474 and 193010 select "test" and "rdtest"; any other code,
            // unknown ones included, yields "release".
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
        get() = MemberLevelUtils.getSkuId(AppContextHolder.context()).toInt()
    val skuName: String
        get() = MemberLevelUtils.getSkuName(AppContextHolder.context()) ?: ""

    val channel: String
        get() = AppEnvironment.getChannel() ?: ""
    val appType: Int
        get() = AppEnvironment.getAppType()
    val skuZxStatus: Boolean
        get() =MemberLevelUtils.getSkuZxStatus(AppContextHolder.context())
    val deviceId: String
        get() = AppEnvironment.getDeviceId() ?: ""
}
