/*
 * Declares model contracts for three password-retrieval steps: requesting a phone code, checking
 * it, and setting a new password, each replying through a typed MVPModelCallbacks.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import unnamed.IModel;

public class IRetrieveModel {
    public interface  IRegisterPhoneModel extends IModel {
        void  obtainVCode(String phone, int sendType, MVPModelCallbacks<ObtainVcodeBackBean> callback);
    }

    public interface  IRetrieveVerifyVcodeModel extends IModel{
        void  validateVCode(String phone,String code, MVPModelCallbacks<String> callback);
    }

    public interface  IRetrieveSetNewPWModel extends IModel{
        /**
         * Needs the code from the earlier check step alongside the phone.
         */
        void setNewPW(String phone,String code,String newpw, MVPModelCallbacks<String> callback);
    }
}
