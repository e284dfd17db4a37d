/*
 * Groups the three model contracts of the phone-binding flow as nested interfaces: requesting an
 * SMS code, verifying the code and binding Weixin, and setting the nickname. BindVcodeModel and
 * BindSetNickModel implement the last two; presenters call through these methods and get results
 * only via MVPModelCallbacks.
 */
package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.model.BindWeixinEntity;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import java.util.List;

import unnamed.IModel;

/**
 * ClassName: IBindModel
 * Description:绑定手机号
 */
public class IBindModel {

    public interface  IBindPhoneModel extends IModel {
        /**
         * obtainVCode
         */
        void obtainVCode(String phone, int type, MVPModelCallbacks<ObtainVcodeBackBean> callbacks);
    }

    public interface IBindVcodeModel extends IModel{
        /**
         * 绑定微信
         */
        void bindWeixin(int userId, int apptype, String wxOpenid, String unionid, String userName,MVPModelCallbacks<BindWeixinEntity> callbacks);
        /**
         * 绑定手机号
         */
        void verify(int userId,String mobile,String smsVCode,MVPModelCallbacks<String> callbacks);
    }
    /**
     * Unlike the other two contracts, this one does not extend IModel.
     */
    public interface  IBindSetNickModel{
        /**
         * 绑定设置昵称
         * @param userId
         * @param username
         * @param nickname
         */
        void updateUserName(int userId,String username,String nickname,MVPModelCallbacks<List<String>> mvpModelCallbacks);
    }
}
