/*
 * Sends the two account-deletion requests and passes each outcome to a listener. A
 * pending-deletion check reports to the listener given with that call, while the deletion itself
 * reports to the listener fixed in the constructor. Each request's subscription is collected in
 * disposables, so onDestroy can cancel every request still running. A deletion the server confirms
 * also clears the stored login before the listener hears of it.
 */
package duia.duiaapp.login.ui.logout.presenter;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.RestClassApi;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.DelUserModeEntity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Account deletion: whether one is pending already, and the deletion itself (confirmed by the code sent to
 * the account's mobile).
 */
public class LogoutPresenter {
    private final LogoutResponse.IDeleteUserResponse deleteResponse;
    /**
     * Holds the subscription of every request this presenter starts; clear() disposes them but
     * leaves the container usable, so requests can still be started after onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LogoutPresenter(LogoutResponse.IDeleteUserResponse deleteResponse) {
        this.deleteResponse = deleteResponse;
    }

    public void checkDelUserMode(long userId, final LogoutResponse.ICheckDeleteUserResponse response) {
        ServiceGenerator.getService(RestClassApi.class).checkDelUserMode(userId)
                .compose(RxSchedulers.<BaseModel<Boolean>>compose())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(Boolean pending) {
                        // A null answer counts as false, meaning no deletion is waiting.
                        response.checkDeleteUserSuccess(pending != null && pending);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // A null server model gives the listener an empty message instead of null.
                        response.checkDeleteUserError(model != null ? model.getStateInfo() : "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null", so
                        // the listener never receives null.
                        response.checkDeleteUserError(String.valueOf(e.getMessage()));
                    }
                });
    }

    /** checkType 1: after a face compare; 0: without. */
    public void DeleteUser(String vcode, int checkType) {
        // The id is read when the call is made, so the request always targets the account logged
        // in at that moment.
        long userId = LoginUserInfoHelper.getInstance().getUserId();
        ServiceGenerator.getService(RestClassApi.class).delUser(userId, vcode, checkType)
                .compose(RxSchedulers.<BaseModel<DelUserModeEntity>>compose())
                .subscribe(new BaseObserver<DelUserModeEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(DelUserModeEntity entity) {
                        // The local sign-out happens only when the server reports deleteStatus
                        // true; otherwise the account stays stored, and the listener still gets
                        // the entity to act on.
                        if (entity != null && entity.getDeleteStatus()) {
                            LoginUserInfoHelper.getInstance().resetUserInfo();
                        }
                        // The listener never receives null: a new empty DelUserModeEntity is
                        // passed when the server sent none.
                        deleteResponse.deleteUserSuccess(entity != null ? entity : new DelUserModeEntity());
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        deleteResponse.deleteUserError(model != null ? model.getStateInfo() : "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        deleteResponse.deleteUserError(String.valueOf(e.getMessage()));
                    }
                });
    }

    public void onDestroy() {
        // Cancels the pending requests so no listener runs after the screen is gone; the owning
        // screen should call this when it is destroyed.
        disposables.clear();
    }
}
