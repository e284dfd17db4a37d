/*
 * Groups the callback contracts of the auth screens; AuthSetPWFragment implements IAuthSetPw and
 * AuthVcodeFragment implements IAuthVerifyCode. In each, the getters return the user's input and
 * the remaining methods receive results.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import duia.duiaapp.login.core.model.CheckPhoneBindEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;

import unnamed.IMvpView;

/**
 * These are the view contracts the auth presenters call back. Each extends IMvpView, the type
 * createPresenter receives.
 */
public class AuthView {

    /**
     * 微信绑定手机号 view
     */
    public interface IAuthPlan extends IMvpView {

        String getInputPhone();

        String getInputNick();

        String getInputCode();

        String getInputPW();

        String getWX();

        int getIsPlan();

        void onError();

        void showLoading();

        void thirdUserRegisSuccess(UserInfoEntity userInfo);
    }

    /**
     * 是否绑定过手机
     */
    public interface IAuthPhoneView extends IMvpView {

        String getInputPhone();

        String getInputNick();

        void repeatNick(String nick);

        void succeedNick();

        void succeedSendCode(String code, String nick, int isMobile);

        void onError();
        /**
         * 检查手机化绑定
         */
        void onCheckPhoneBind(CheckPhoneBindEntity checkPhoneBindEntity);
    }

    /**
     * 验证码登陆
     */
    public interface IAuthVerifyCode extends IMvpView {
        /**
         * 获取输入的手机号
         */
        String getInputPhone();

        /**
         * 获取输入的验证码
         */
        String getInputCode();

        /**
         * In AuthVcodeFragment this hands the flow to the password page by posting
         * EventAuth2SetPWJump.
         */
        void VerifyCodeSeccess(String nick);

        void VerifyCodeError();

        /**
         * The implementation branches on the login type received with the phone; type 4 opens the
         * WeChat replacement screen.
         */
        void wxReplaceSeccess(UserInfoEntity userInfo);

        void wxReplaceError();
    }

    /**
     * 用户注册
     */
    public interface IAuthSetPw extends IMvpView {
        /**
         * 获取输入的手机号
         */
        String getInputPhone();

        /**
         * 获取输入的昵称
         */
        String getInputNick();

        /**
         * 获取输入的验证码
         */
        String getInputCode();

        /**
         * 获取输入的密码
         */
        String getInputPW();

        /**
         * AuthSetPWFragment only hides the loading view here.
         */
        void onError();

        /**
         * 注册成功,跳转往下走
         */
        void thirdUserRegisSuccess(UserInfoEntity info);
    }
}
