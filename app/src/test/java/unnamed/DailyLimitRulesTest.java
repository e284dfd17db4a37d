package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The once-a-day rules: the XiaoNeng message badge (shown when there are messages, else at most once a day)
 * and the video ads' daily counters (two a day per kind).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyLimitRulesTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void xnMessageShownOnceADayWithoutMessages() {
        XnMessageRule rule = new XnMessageRule();
        String key = XnMessageSettings.XNMESSAGENUM + 1;
        // First call ever: today is recorded, shown only if there are messages.
        assertFalse(rule.isneedShowXnMessage(RuntimeEnvironment.getApplication(), 0, key));
        assertTrue(rule.isneedShowXnMessage(RuntimeEnvironment.getApplication(), 3, key));
        assertFalse(rule.isneedShowXnMessage(RuntimeEnvironment.getApplication(), 0, key));

        // The day recorded is yesterday: the first call of today shows it.
        RuntimeEnvironment.getApplication().getSharedPreferences("base_core_share", Context.MODE_PRIVATE).edit()
                .putString(key, ImageUrlUtils.geMmandDDByMilliseconds(System.currentTimeMillis() - DAY)).commit();
        assertTrue(rule.isneedShowXnMessage(RuntimeEnvironment.getApplication(), 0, key));
        assertFalse(rule.isneedShowXnMessage(RuntimeEnvironment.getApplication(), 0, key));
    }

    @Test
    public void adsWatchedTwiceADayPerKind() {
        assertTrue(VideoRecordUtil.INSTANCE.isNeedWatchStartAd());
        VideoRecordUtil.INSTANCE.watchStartAdOnce();
        assertTrue(VideoRecordUtil.INSTANCE.isNeedWatchStartAd());
        VideoRecordUtil.INSTANCE.watchStartAdOnce();
        assertFalse(VideoRecordUtil.INSTANCE.isNeedWatchStartAd());
        // The other kinds keep their own counts.
        assertTrue(VideoRecordUtil.INSTANCE.isNeedWatchPauseAd());
        assertTrue(VideoRecordUtil.INSTANCE.isNeedShareWx());

        // Yesterday's two watches do not count today.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit()
                .putString("watchStartAd", "{\"first\":" + (DateUtils2.getTimeInMillisOfToDay() - DAY) + ",\"second\":2}").commit();
        assertTrue(VideoRecordUtil.INSTANCE.isNeedWatchStartAd());
    }
}
