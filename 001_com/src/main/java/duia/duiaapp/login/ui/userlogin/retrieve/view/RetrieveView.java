/*
 * Groups the three view contracts of the password-retrieval flow, each extending IMvpView:
 * entering the phone and sending a code, checking the entered code, and setting the new password.
 * The getters supply the user's input and the remaining methods report outcomes.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import unnamed.IMvpView;

public class RetrieveView {
    /**
     * 获取验证码
     */
    public interface RetrievePhoneView extends IMvpView {
        /**
         * 获取输入手机号
         *
         * @return
         */
        String getInputPhone();

        /**
         * 验证码发送成功
         */
        void sendSucce(String sms, int type);

        void onError();
    }

    /**
     * 验证验证码
     */
    public interface RetrieveVcodeView extends IMvpView {
        /**
         * 获取输入手机号
         *
         * @return
         */
        String getInputPhone();

        /**
         * 获取输入验证码
         *
         * @return
         */
        String getInputCode();

        /**
         * 验证成功可以进行下一步
         */
        void verifySucce( String phone );

        /**
         * RetrieveVcodeFragment handles this by hiding its loading overlay and making the next
         * button clickable again.
         */
        void verifyError();
    }

    /**
     * 设置新密码
     */
    public interface RetrieveSetNewPWView extends IMvpView{

        /**
         * 获取手机号
         * @return
         */
        String getPhone();
        /**
         * 获取新密码
         * @return
         */
        String getNewPW();

        /**
         * 获取验证码
         */
        String getCode();

        /**
         * 重置密码成功
         */
        void NewPWsetSucce();

        /**
         * 重置密码错误
         */
        void onError();
    }

}
