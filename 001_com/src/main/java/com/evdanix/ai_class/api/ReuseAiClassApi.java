/*
 * Builds a Retrofit service for the classroom server's base URL on each call and requests the
 * signed-in user's past class list. The result goes to MVPModelCallbacks: a normal answer's data
 * to onSuccess, answers that BaseObserver routes to onException to onException, and a failed
 * request to onError.
 */
package com.evdanix.ai_class.api;

import com.evdanix.ai_class.entity.ClassListTmpBean;
import com.evdanix.frame.UserHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import unnamed.ApiUrls;

/**
 * Class-list requests of the ai_class module on the classroom server (ketang), shared by the pages that
 * reuse them; answers go to the caller's MVPModelCallbacks.
 */
public class ReuseAiClassApi {

    interface Service {
        @GET("classList/past")
        Observable<BaseModel<ClassListTmpBean>> getPastList(@Query("userId") int userId);
    }

    /** The signed-in user's past (finished) classes. */
    public static void getPastList(final MVPModelCallbacks<ClassListTmpBean> callbacks) {
        // The subscription is not kept here, so the caller has no handle to stop it; the callbacks
        // run whenever the answer arrives.
        ServiceGenerator.getCustomService(ApiUrls.apiketangURL(), Service.class)
                .getPastList(UserHelper.getUserId())
                .compose(RxSchedulers.<BaseModel<ClassListTmpBean>>compose())
                .subscribe(new BaseObserver<ClassListTmpBean>() {
                    @Override
                    protected void onSuccess(ClassListTmpBean bean) {
                        callbacks.onSuccess(bean);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callbacks.onError(e);
                    }
                });
    }
}
