/*
 * Nests the view contracts for each register step in one holder class. In each contract, getters
 * supply what a presenter needs from the screen and callbacks report its result.
 * RegisterVcodeFragment implements RegisterVerifyVcodeView.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import duia.duiaapp.login.core.model.UserInfoEntity;

import unnamed.IMvpView;

/**
 *
 * 注册interface
 */
public class RegisterView {

    /**
     * Contracts between the register presenters and their screens. Each one extends IMvpView so it can
     * be used as a presenter's view.
     */
    public interface RegisterVcodeVerifyView extends IMvpView {

        String  getInputPhone();

        String  getInputVcode();
    }

    public interface RegisterVerifyVcodeView extends  IMvpView{

        /**
         * The implementation returns the trimmed field text.
         */
        String  getInputVcode();

        String  getPhone();

        void verifyError();

        /**
         * RegisterVcodeFragment forwards this string to the set-password step in
         * EventRegister2SetPWJump.
         */
        void verifySucess(String s);
    }

    public interface RegisterPhoneVcodeView extends IMvpView {
        void sucessToObtainVCode(String phone,int fromType);

        void onError();

        String getInputPhone();
    }

    public interface RegisterSetPWVcodeView extends IMvpView {

        void sucessVerifyPW(String s);

        String getInputPW();
    }

    /**
     * Both the nickname and plan contracts ask for the code, phone and password collected in
     * earlier steps, and both report success with a UserInfoEntity.
     */
    public interface RegisterSetNickVcodeView extends IMvpView {
        String getCode();
        String getPhone();
        String getInputNick();
        String getPW();
        void sucessNick(String nick);
        void failNick(String nick);
        void registerError();
        void registerSuccess(UserInfoEntity userInfoEntity);
    }

    public interface RegisterPlanView extends IMvpView {
        String getInputNick();
        String getWX();
        int getIsPlan();
        String getPhone();
        String getPW();
        String getCode();
        void registerSuccess(UserInfoEntity userInfoEntity);
        void registerError();
        void showLoading();
    }
}
