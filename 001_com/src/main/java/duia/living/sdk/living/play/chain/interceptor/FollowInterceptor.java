/*
 * Sends one follow request per followSku call to the classroom server, with the logged-in user id
 * and the live data's skuID. It switches threads through RxSchedulers and reports the outcome to
 * the caller's FollowSkuIml. A success also tags the view builder's follow button, and both
 * failure paths end in followError.
 */
package duia.living.sdk.living.play.chain.interceptor;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.ApiUrls;
import unnamed.LoginStateHelper;

/**
 * Follows the live room's SKU for the user (classroom server). A followed SKU marks the follow button with
 * the tag "yes".
 */
public class FollowInterceptor {

    public interface FollowSkuIml {
        void followError();

        void followSuccess(boolean isFollowSuccess);
    }

    /**
     * A package-private Retrofit interface whose path ServiceGenerator resolves against
     * ApiUrls.apiketangURL.
     */
    interface Service {
        @FormUrlEncoded
        @POST("sku/follow")
        Observable<BaseModel<Boolean>> followSku(@Field("userId") long userId, @Field("skuId") int skuId);
    }

    private final BaseViewBuilder viewBuilder;

    public FollowInterceptor(BaseViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    public void followSku(final FollowSkuIml callback) {
        ServiceGenerator.getCustomService(ApiUrls.apiketangURL(), Service.class)
                .followSku(LoginStateHelper.getUserId(), LVDataTransfer.getInstance().getLvData().skuID)
                .compose(RxSchedulers.<BaseModel<Boolean>>compose())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean followed) {
                        // A null payload counts as success; only an explicit false reports
                        // followSuccess(false) and leaves the tag unset.
                        boolean ok = followed == null || followed;
                        // The button may be absent, so the tag is set only when the builder holds
                        // one; the callback runs either way.
                        if (ok && viewBuilder.getIv_guanzhu() != null) {
                            viewBuilder.getIv_guanzhu().setTag("yes");
                        }
                        callback.followSuccess(ok);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's own handling runs first, and then the caller learns
                        // of the failure.
                        super.onError(e);
                        callback.followError();
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.followError();
                    }
                });
    }
}
