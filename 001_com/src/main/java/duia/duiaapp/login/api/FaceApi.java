/*
 * Each public method builds its call from the Service that ServiceGenerator gives on every request
 * and hands it to run. run applies RxSchedulers.compose and subscribes a BaseObserver that
 * forwards every outcome to the caller's MVPModelCallbacks. No method returns a value or keeps the
 * subscription, so a request cannot be cancelled through this class.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.FaceCheckResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The face-check requests of the account server (login.api host): a biz token for a liveness detection,
 * then the check of the detected face for a login (or before an account deletion), or its enrolment.
 * status is the detection's result (1 live face taken, 0 not).
 */
public final class FaceApi {

    /** The face-check endpoints. */
    public interface Service {
        @GET("face/bizToken")
        Observable<BaseModel<BizToken>> getBizToken();

        @FormUrlEncoded
        @POST("face/checkAuth")
        Observable<BaseModel<FaceCheckResult>> checkFaceAuth(@Field("loginToken") String loginToken, @Field("uniqueId") String uniqueId, @Field("status") int status, @Field("bizToken") String bizToken);

        /**
         * This has the same fields and result type as checkFaceAuth, and only the endpoint
         * differs.
         */
        @FormUrlEncoded
        @POST("face/delUserCheckAuth")
        Observable<BaseModel<FaceCheckResult>> delUserCheckFaceAuth(@Field("loginToken") String loginToken, @Field("uniqueId") String uniqueId, @Field("status") int status, @Field("bizToken") String bizToken);

        /**
         * Unlike the two checks, enrolment sends no uniqueId or status, and its result is a plain
         * string.
         */
        @FormUrlEncoded
        @POST("face/register")
        Observable<BaseModel<String>> registerFace(@Field("loginToken") String loginToken, @Field("bizToken") String bizToken);
    }

    private FaceApi() {
    }

    /**
     * The Service is looked up again for each request instead of being stored in a field.
     */
    private static Service service() {
        return ServiceGenerator.getService(Service.class);
    }

    public static void getBizToken(MVPModelCallbacks<BizToken> callbacks) {
        run(service().getBizToken(), callbacks);
    }

    public static void newCheckFaceAuth(String loginToken, String uniqueId, int status, String bizToken, MVPModelCallbacks<FaceCheckResult> callbacks) {
        run(service().checkFaceAuth(loginToken, uniqueId, status, bizToken), callbacks);
    }

    public static void newDelUserCheckFaceAuth(String loginToken, String uniqueId, int status, String bizToken, MVPModelCallbacks<FaceCheckResult> callbacks) {
        run(service().delUserCheckFaceAuth(loginToken, uniqueId, status, bizToken), callbacks);
    }

    public static void newRegisterFace(String loginToken, String bizToken, MVPModelCallbacks<String> callbacks) {
        run(service().registerFace(loginToken, bizToken), callbacks);
    }

    /**
     * run is generic over the result type T, so all four endpoints share this one subscription
     * path.
     */
    private static <T> void run(Observable<BaseModel<T>> observable, final MVPModelCallbacks<T> callbacks) {
        observable.compose(RxSchedulers.<BaseModel<T>>compose()).subscribe(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T t) {
                callbacks.onSuccess(t);
            }

            @Override
            protected void onException(BaseModel model) {
                // This passes on the whole BaseModel rather than its payload, so callers can
                // inspect its fields.
                callbacks.onException(model);
            }

            @Override
            public void onError(Throwable e) {
                // A throwable reaching the observer goes to onError unchanged, and nothing here
                // retries.
                callbacks.onError(e);
            }
        });
    }
}
