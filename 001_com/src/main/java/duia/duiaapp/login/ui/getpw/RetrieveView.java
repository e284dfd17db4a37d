package duia.duiaapp.login.ui.getpw;

import unnamed.IMvpView;

/**
 * The contract of the forgot-password and change-password screens with RetrievePhonePresenter.
 */
public class RetrieveView {
    public interface RetrievePhoneView extends IMvpView {
        String getInputPhone();

        /** A code was sent to phone; type 1 SMS, 2 voice. */
        void sendSucce(String phone, int type);

        void forgetSuccess();

        void onError();
    }
}
