package duia.duiaapp.login.ui.logout.presenter;

import duia.duiaapp.login.core.model.DelUserModeEntity;

/**
 * The answers of the account deletion (LogoutPresenter).
 */
public class LogoutResponse {

    public interface IDeleteUserResponse {
        void deleteUserError(String err);

        void deleteUserSuccess(DelUserModeEntity entity);
    }

    public interface ICheckDeleteUserResponse {
        /** isCanDelete true: a deletion is waiting for review already. */
        void checkDeleteUserSuccess(Boolean isCanDelete);

        void checkDeleteUserError(String err);
    }
}
