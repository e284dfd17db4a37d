/*
 * Fetches the share content for a place in the app from the host configured as "share.api". The
 * request sends the app type from AppEnvironment along with the place type. It runs on the
 * schedulers RxSchedulers.compose sets, and the result goes to the given observer.
 */
package unnamed;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The share content the server gives for a place in the app (type, e.g. 8 = open-course home).
 */
public final class ShareApi {
    /**
     * Only the static call is used, so no instance is ever made.
     */
    private ShareApi() {
    }

    interface Service {
        @GET("share/getShareContent")
        Observable<BaseModel<ShareContent>> getShareContent(@Query("type") int type, @Query("appType") int appType);
    }

    public static void getShareContent(int type, BaseObserver<ShareContent> observer) {
        ServiceGenerator.getCustomService(ServiceGenerator.host("share.api"), Service.class)
                .getShareContent(type, AppEnvironment.getAppType())
                .compose(RxSchedulers.<BaseModel<ShareContent>>compose())
                .subscribe(observer);
    }
}
