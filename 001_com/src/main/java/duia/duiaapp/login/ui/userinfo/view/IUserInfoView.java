/*
 * Groups the view contracts that user-info presenters call back into: avatar upload success,
 * nickname change with old and new names, and password change with old and new passwords.
 */
package duia.duiaapp.login.ui.userinfo.view;

import unnamed.IMvpView;

public class IUserInfoView {
    //修改头像
    public interface IUserView extends IMvpView {

        void uploadHeadPicSuccess(String picPath);
    }


    //修改昵称
    public interface IChangeNickView extends IMvpView {

        String getOldUserName();

        String getNewUserName();

        void changeNickSuccess(String newNickName);
    }

    //修改密码
    public interface IChangePWView extends IMvpView {

        String getOldPassWord();

        String getNewPassWord();

        void changePwSuccess();
    }
}
