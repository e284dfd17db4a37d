/*
 * Sends the nickname-update request for the binding flow and reports its outcome through the
 * caller's MVP callbacks. Each request's subscription is kept in one CompositeDisposable, so
 * onDestroy cancels any request still in flight and its callbacks no longer run.
 */
package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 *
 * ClassName: BindSetNickModel
 * Description:绑定设置昵称
 */
public class BindSetNickModel implements IBindModel.IBindSetNickModel {
    /**
     * Holds every subscription made by updateUserName; clear() disposes them but leaves the
     * container usable for later requests.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * 释放资源
     */
    public void onDestroy() {
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }
    /**
     * 绑定设置昵称接口
     * @param userId
     * @param username
     * @param nickname
     */
    @Override
    public void updateUserName(int userId, String username, final String nickname, final MVPModelCallbacks<List<String>> mvpModelCallbacks) {
        // Builds the call from the service generator and applies the shared scheduler transformer,
        // then forwards each outcome: transport failures to onError, server-reported failures to
        // onException, and the parsed list to onSuccess.
        ServiceGenerator.getService(RestClassApi.class)
                .updateUserName(userId,username, nickname)
                .compose(RxSchedulers.<BaseModel<List<String>>>compose())
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first, then the caller is told.
                        super.onError(e);
                        mvpModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        mvpModelCallbacks.onException(baseModel);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered before the base observer sees it, so an onDestroy at any
                        // later point can dispose this request.
                        mDisposable.add(d);
                        super.onSubscribe(d);
                    }
                    @Override
                    protected void onSuccess(List<String> baseModel) {
                       mvpModelCallbacks.onSuccess(baseModel);
                    }
                });

    }
}
