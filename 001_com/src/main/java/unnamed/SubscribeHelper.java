package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.zhibo.bean.VideoList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

/**
 * Subscriptions to live classes that have not started, booked on the server and remembered on this device
 * ("living_subscribe" preferences, by live class id). Results of subscribeLiving: 3 subscribed, 2 subscription cancelled, 4 cannot cancel
 * (the class starts within 10 minutes), 0 failed.
 */
public final class SubscribeHelper {
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_CANCELLED = 2;
    public static final int RESULT_SUBSCRIBED = 3;
    public static final int RESULT_CANNOT_CANCEL = 4;
    private static final String PREFS = "living_subscribe";
    private static final long NO_CANCEL_BEFORE_START_MS = 10 * 60 * 1000L;
    private static boolean subscribeEventEnable;

    private SubscribeHelper() {
    }

    /** Whether subscribing goes through a posted {@link SubscribeEvent} instead of subscribeLiving. */
    public static boolean getSubscribeEventEnable() {
        return subscribeEventEnable;
    }

    public static void setSubscribeEventEnable(boolean enable) {
        subscribeEventEnable = enable;
    }

    public static boolean isSubscribed(int liveClassId) {
        return prefs().getBoolean(String.valueOf(liveClassId), false);
    }

    /**
     * Subscribes to the class on the server, or cancels its subscription there; the video's subscribed flag and
     * count follow the server's answer (the row waits for it).
     */
    public static int subscribeLiving(VideoList video) {
        if (video == null) {
            return RESULT_FAIL;
        }
        Long start = parseStart(video);
        if (video.isSubscribe() && start != null && start - System.currentTimeMillis() < NO_CANCEL_BEFORE_START_MS) {
            return RESULT_CANNOT_CANCEL;
        }
        BaseResponse<Integer> answer;
        try {
            answer = new BangRepository().subscribeLiving(video.getId(), video.getLiveId())
                    .subscribeOn(Schedulers.io()).blockingFirst();
        } catch (RuntimeException e) {
            return RESULT_FAIL;
        }
        if (!answer.isOk() || answer.getResInfo() == null) {
            return RESULT_FAIL;
        }
        boolean booked = answer.getResInfo() == 1;
        String key = String.valueOf(video.getId());
        if (booked) {
            prefs().edit().putBoolean(key, true).apply();
        } else {
            prefs().edit().remove(key).apply();
        }
        if (booked != video.isSubscribe()) {
            video.setSubscribeNum(Math.max(0, video.getSubscribeNum() + (booked ? 1 : -1)));
        }
        video.setSubscribe(booked);
        return booked ? RESULT_SUBSCRIBED : RESULT_CANCELLED;
    }

    private static Long parseStart(VideoList video) {
        if (video.getStartDate() == null || video.getStartTime() == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .parse(video.getStartDate() + " " + video.getStartTime());
            return date == null ? null : date.getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
