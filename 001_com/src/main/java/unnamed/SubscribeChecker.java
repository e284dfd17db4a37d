package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.openlive.bean.OpenLive;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Books live public classes for the logged-in user. A booking call on a class already booked
 * cancels it. The result code given to the callback (on the main thread): 3 booked, 2 booking
 * cancelled, 4 the server refused the change; onFail when the request fails. The live ids booked
 * are kept on the device, so isSubscribe answers without a request.
 */
public final class SubscribeChecker {
    public static final int RESULT_CANCELLED = 2;
    public static final int RESULT_SUBSCRIBED = 3;
    public static final int RESULT_REFUSED = 4;

    private static final String PREFS = "subscribe_living";
    private static final String KEY_LIVE_IDS = "liveIds";

    private SubscribeChecker() {
    }

    public interface Callback {
        void onResult(int resultCode);

        void onFail();
    }

    public interface SubscribeCallback extends Callback {
    }

    public static void subscribeLiving(final OpenLive live, final Callback callback) {
        new BangRepository().subscribeLiving(live.getId(), live.getLiveId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Integer>>() {
                    @Override
                    public void accept(BaseResponse<Integer> response) {
                        if (!response.isOk() || response.getResInfo() == null) {
                            callback.onResult(RESULT_REFUSED);
                            return;
                        }
                        boolean booked = response.getResInfo() == 1;
                        live.setState(booked ? 1 : 0);
                        remember(live.getLiveId(), booked);
                        callback.onResult(booked ? RESULT_SUBSCRIBED : RESULT_CANCELLED);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onFail();
                    }
                });
    }

    public static boolean isSubscribe(String liveId) {
        return liveId != null && prefs().getStringSet(KEY_LIVE_IDS, new HashSet<String>()).contains(liveId);
    }

    private static void remember(String liveId, boolean booked) {
        if (liveId == null) {
            return;
        }
        Set<String> ids = new HashSet<>(prefs().getStringSet(KEY_LIVE_IDS, new HashSet<String>()));
        if (booked) {
            ids.add(liveId);
        } else {
            ids.remove(liveId);
        }
        prefs().edit().putStringSet(KEY_LIVE_IDS, ids).apply();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
