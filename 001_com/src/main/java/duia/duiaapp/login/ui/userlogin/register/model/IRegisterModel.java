package duia.duiaapp.login.ui.userlogin.register.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import java.util.List;

import unnamed.IModel;

/**
 * Holds the model contracts for each registration step. Implementations take one or more of these
 * nested interfaces.
 */
public class IRegisterModel {
    /**
     * Requests a verification code for a phone number. The overload without type leaves the type
     * value to the implementation.
     */
    public interface IRegisterPhoneModel{
        /**
         * 获取验证码
         * @param mobile 手机号
         * @param callbacks 返回数据
         */
        void obtainVCode(String mobile, int sendType,MVPModelCallbacks<ObtainVcodeBackBean> callbacks);

        /**
         * 获取验证码，可指定类型
         * @param mobile   手机号
         * @param callbacks 返回数据
         */
        void obtainVCode(String mobile, int sendType, int type,MVPModelCallbacks<ObtainVcodeBackBean> callbacks);

        void onDestroy();
    }

    public interface IRegisterVerifyVcodeModel{
        /**
         * 验证验证码
         */
        void validateVCode(String phone, String vcode, MVPModelCallbacks<String> callbacks);

        /**
         * Checks the phone code on the server and registers in the same request. It reports back
         * the registered user's info.
         */
        void msgCheck(String username, String mobile,String password,String nikename,String source,String uniqueStr,String channel,String mobileCheckCode,boolean type,MVPModelCallbacks<UserInfoEntity> callbacks);
    }

    /**
     * The server decides whether the nick is taken. Success delivers a list of strings.
     */
    public interface IRegisterSetNickModel{
        /**
         * 检验昵称是否重复
         * @param nickName 昵称
         * @param callbacks 返回数据
         */
        void checkNick(String nickName,MVPModelCallbacks<List<String>> callbacks);

    }

    public interface IRegisterUserRegistModel{
        /***
         * 用户注册
         * @param userName 用户名
         * @param passWord 密码
         * @param nickName 昵称
         * @param source 注册渠道
         * @param client 验证码
         * @param callbacks 返回数据
         */
        void userRegister(String userName,String passWord,String nickName,String source,String uniqueNo,String client,int p,MVPModelCallbacks<UserInfoEntity> callbacks);
    }

    /**
     * Registration variant that also carries a user type and a plan flag, and passes the client
     * type separately from the phone code.
     */
    public interface IRegisterPalnRegistModel extends IModel {
        /***
         * 用户注册
         * @param userName 用户名
         * @param passWord 密码
         * @param nickName 昵称
         * @param source 注册渠道
         * @param checkMobileCode 验证码
         * @param callbacks 返回数据
         */
        void userRegister(String userName, String passWord, String nickName, String source, String clientType, String checkMobileCode, int userType, String isplan, MVPModelCallbacks<UserInfoEntity> callbacks);
    }
}
