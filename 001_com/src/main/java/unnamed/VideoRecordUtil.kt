/*
 * Limits pause ads, start ads and WeChat shares to two per day, keeping each in its own SpUtils
 * key. Each key holds a JSON pair of a day value and a count. The isNeed checks read that pair and
 * the Once methods increment it, and the pause check shares its key with closePauseAdOnce.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * Stored as JSON, with first holding the day value from DateUtils2 and second the count for that
 * day.
 */
private typealias DailyAdRecord = Pair<@ParameterName("time") Long, @ParameterName("count") Int>

private class DailyAdRecordToken : TypeToken<DailyAdRecord>()

private class DailyAdCountToken : TypeToken<DailyAdRecord>()

object VideoRecordUtil {

    fun isNeedWatchPauseAd() = isNeedWatchAd("watchPauseAd")

    fun watchStartAdOnce() = watchAd("watchStartAd")

    fun closePauseAdOnce() = watchAd("watchPauseAd")

    fun shareWxOnce() = watchAd("shareWx")

    fun isNeedWatchStartAd() = isNeedWatchAd("watchStartAd")

    fun isNeedShareWx() = isNeedWatchAd("shareWx")

    private fun isNeedWatchAd(spKey: String): Boolean {
        val lastRecordJson = SpUtils.getStringData(AppContextHolder.context(), spKey, "")
        val isNeed =
            if (!TextUtils.isEmpty(lastRecordJson)) {
                val lastRecord = GsonUtils.fromJson<DailyAdRecord>(lastRecordJson, DailyAdRecordToken().type)
                val nowDay = DateUtils2.getTimeInMillisOfToDay()
                // On the same day, counts 0 and 1 allow another ad and 2 or more stop it; a stored
                // day other than today always allows one.
                if (nowDay == lastRecord.first) {
                    lastRecord.second < 2
                } else {
                    true
                }
            } else {
                true
            }
        AppLogger.d(TAG, "isNeedWatchAd $spKey: $isNeed -> $lastRecordJson  ")
        return isNeed
    }

    private fun watchAd(spKey: String) {
        val startAdKey = spKey
        val nowDay = DateUtils2.getTimeInMillisOfToDay()
        // Starts a fresh count of 1 for today, replaced only when the stored day is today: (today,
        // 1) becomes (today, 2), while (yesterday, 5) resets to (today, 1).
        var record = nowDay to 1
        val startAdRecordStr = SpUtils.getStringData(AppContextHolder.context(), startAdKey, "")
        if (!TextUtils.isEmpty(startAdRecordStr)) {
            val startAdRecord =
                GsonUtils.fromJson<DailyAdRecord>(startAdRecordStr, DailyAdCountToken().type)
            if (nowDay == startAdRecord.first) {
                record =
                    nowDay to startAdRecord.second + 1

            }

        }
        AppLogger.d(TAG, "$startAdKey : $record")
        SpUtils.saveStringData(AppContextHolder.context(), startAdKey, GsonUtils.toJson(record))
    }

    private const val TAG = "VideoRecordUtil"
}
