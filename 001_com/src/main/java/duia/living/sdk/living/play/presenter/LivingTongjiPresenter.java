/*
 * Keeps a seconds-watched counter on the main thread and posts form requests to a statistics host
 * chosen by the app environment. seeLivingTimer starts a self-re-posting one-second tick and
 * onDestroy stops it. dofinishRequestViedo sends the count reached so far, while
 * commingLivingRequestVideo sends zero. Each post carries the user, SKU and course ids from
 * LVDataTransfer's live data.
 */
package duia.living.sdk.living.play.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppEnvironment;

/**
 * Statistics of watching a live course: counts the seconds watched, and reports entering and leaving
 * (with the seconds) to the statistics host of the environment.
 */
public class LivingTongjiPresenter {
    private static final String TAG = "LivingTongji";
    /**
     * A single client is shared by all instances, so every report reuses its connection pool; each
     * call gives up after ten seconds to connect or to read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private boolean counting;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            // The first increment comes one second after start; after 90 ticks, leaving sends
            // seconds=90.
            seconds++;
            handler.postDelayed(this, 1000);
        }
    };

    public static String host() {
        // Any environment value other than the two listed falls to the default host.
        switch (AppEnvironment.getEnvironment()) {
            case 127474:
                return "http://tongji.test.example/";
            case 193010:
                return "http://tongji.rd.example/";
            default:
                return "http://tongji.example/";
        }
    }

    /** Starts counting the seconds watched. */
    public void seeLivingTimer() {
        // Guards against a second start, which would post another tick and count two seconds per
        // second.
        if (counting) {
            return;
        }
        counting = true;
        handler.postDelayed(tick, 1000);
    }

    /** Reports entering the live course. */
    public void commingLivingRequestVideo() {
        post("living/enter", 0);
    }

    /** Reports leaving the live course with the seconds watched. */
    public void dofinishRequestViedo() {
        post("living/leave", seconds);
    }

    public int getSeconds() {
        return seconds;
    }

    public void onDestroy() {
        // The counter is not reset, so a later seeLivingTimer continues from the stored value.
        counting = false;
        handler.removeCallbacks(tick);
    }

    private void post(String path, int watchedSeconds) {
        LVDataTransfer.LvData data = LVDataTransfer.getInstance().getLvData();
        FormBody body = new FormBody.Builder()
                .add("userId", String.valueOf(data.userID))
                .add("skuId", String.valueOf(data.skuID))
                .add("courseId", String.valueOf(data.courseId))
                .add("seconds", String.valueOf(watchedSeconds))
                .build();
        // The request is queued asynchronously and its callbacks run on OkHttp's threads; a
        // failure is only logged, never retried.
        CLIENT.newCall(new Request.Builder().url(host() + path).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "not sent: " + path + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not read; closing the response releases its connection.
                response.close();
            }
        });
    }
}
