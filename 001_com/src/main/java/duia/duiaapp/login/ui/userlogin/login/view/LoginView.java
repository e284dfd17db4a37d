package duia.duiaapp.login.ui.userlogin.login.view;

import duia.duiaapp.login.core.model.UserInfoEntity;

import unnamed.IMvpView;

/**
 * The contracts between the login screens and their presenters.
 */
public class LoginView {

    /** The privacy dialog's answer. */
    public interface IPrivacyLoginView {
        void agreeLogin();

        void unagree();
    }

    /** Login with a verification code. */
    public interface ILoginVerificationView extends IMvpView {
        /** codeType 1 SMS, 2 voice; type is the code's purpose. */
        void sendSucess(int codeType, int type);

        void sendError(int codeType, int type);

        String getInputPhone();

        String getInputCode();

        /** The account is a single-sign-on one (state -4): the device must be confirmed. */
        default void singleSignOn(int code, UserInfoEntity userInfo) {
        }

        void codeLoginSucess(UserInfoEntity userInfo);

        /** The older SMS tab: the phone has no account yet, its registration code was right. */
        default void verifyCode2Register(String phone, String code) {
        }

        /** The older SMS tab: the code could not be checked. */
        default void loginError() {
        }
    }

    /** Login with account and password. */
    public interface ILoginPWView extends IMvpView {
        void LoginSucce(UserInfoEntity userInfo);

        String getInputAccount();

        String getInputPw();

        void loginError();

        /** The account is a single-sign-on one (state -4): the device must be confirmed. */
        default void singleSignOn(int code, UserInfoEntity userInfo) {
            singleSignOn(code, userInfo, getThirdAuthorAction(), getThirdOtherPackage());
        }

        /** The older password tab: the same, with the third-party app waiting for the login. */
        default void singleSignOn(int code, UserInfoEntity userInfo, String thirdAuthorAction, String thirdOtherPackage) {
        }

        /** The older password tab: action and package of a third-party app that asked for this login. */
        default String getThirdAuthorAction() {
            return "";
        }

        default String getThirdOtherPackage() {
            return "";
        }
    }

    /** Confirming the device of a single-sign-on account with a code. */
    public interface ILoginIdentityVerify extends IMvpView {
        void changeLoginError();

        void changeLoginSucess(UserInfoEntity info);

        void sendCodeError();

        void sendCodeSucess(int sendType);

        String getInputPhone();

        String getInputCode();
    }

    /** The carrier one-key login sheet's buttons. */
    public interface ISYLoginView {
        /** One-key login was tapped without the agreement ticked. */
        void loginWithoutPrivacyAgree();

        void finish();

        void onekeyLogin();

        void otherLogin();
    }

    /** The one-key sheet of the network-identity (WAuth) screen. */
    public interface ISYSJJLoginView extends ISYLoginView {
    }

    /** The custom login sheet's buttons: login, WeChat, register, QQ. */
    public interface ICustomLoginView {
        void finish();

        void customLogin();

        void customWX();

        void customRegist();

        void customQQ();
    }

    /** Replacing the WeChat account bound to a phone. */
    public interface IReplaceWx extends IMvpView {
    }
}
