package duia.duiaapp.login.ui.userlogin.bind.view;

import unnamed.IMvpView;

/**
 * The contracts between the bind-phone steps and their presenters.
 */
public class BindView {

    /** Step 0: the phone to bind; a code is sent to it. */
    public interface IBindPhoneView extends IMvpView {
        String getInputphone();

        void onError();

        /** type 1 SMS, 2 voice. */
        void sendSucess(String mobile, int type);
    }

    /** Step 1: the code; a right code binds the phone to the account. */
    public interface IBindVcodeView extends IMvpView {
        int getUserId();

        String getInputPhone();

        String getInputCode();

        void verifyError();

        void verifySuccess(String code);
    }

    /** Step 2: the nickname of the account. */
    public interface IBindSetNick extends IMvpView {
        String getInputNick();

        int getUserId();

        void onError();

        /** The nickname is taken; the text lists names that are free. */
        void failNick(String names);

        void updateUserName(String userName);
    }
}
