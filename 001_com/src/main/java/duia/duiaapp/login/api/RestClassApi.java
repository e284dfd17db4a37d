package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.WauthBindEntity;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The account server (ServiceGenerator: login.api host of the environment). Every answer is the
 * {state, stateInfo, resInfo} envelope; state 0 is success.
 */
public interface RestClassApi {

    /** Sends a verification code to mobile; sendType 1 SMS, 2 voice; type is the purpose (1 register, 2 password, 11 login...). */
    @FormUrlEncoded
    @POST("sms/obtainVerifyCode")
    Observable<BaseModel<ObtainVcodeBackBean>> obtainVerifyCode(@Field("mobile") String mobile, @Field("sendType") int sendType, @Field("type") int type);

    /** Login with a verification code; the answer's mobile is Base64. State -4: the account must confirm this device. */
    @FormUrlEncoded
    @POST("user/codeLogin")
    Observable<BaseModel<UserInfoEntity>> verifyCodeLogin(@Field("mobile") String mobile, @Field("code") String code, @Field("appType") int appType, @Field("uniqueId") String uniqueId);

    /** Login with account and password. State -4: the account must confirm this device. */
    @FormUrlEncoded
    @POST("user/passwordLogin")
    Observable<BaseModel<UserInfoEntity>> passWordLogin(@Field("account") String account, @Field("accountType") int accountType, @Field("password") String password, @Field("appType") int appType, @Field("uniqueId") String uniqueId, @Field("loginType") int loginType);

    /** Confirms the device of a single-sign-on account with a code sent to its mobile, and logs in. */
    @FormUrlEncoded
    @POST("user/deviceLogin")
    Observable<BaseModel<UserInfoEntity>> deviceVerifyLogin(@Field("mobile") String mobile, @Field("code") String code, @Field("appType") int appType, @Field("uniqueId") String uniqueId);

    /** Sets a new password for mobile, checked with the code sent to it. */
    @FormUrlEncoded
    @POST("user/forgetPassword")
    Observable<BaseModel<String>> forgetUserPassWord(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);

    /** Renames the user; the answer is the new name. */
    @FormUrlEncoded
    @POST("user/updateUserName")
    Observable<BaseModel<String>> updateUserName(@Field("userId") int userId, @Field("oldName") String oldName, @Field("newName") String newName);

    /** Stores a new avatar; the answer is the picture's path. */
    @Multipart
    @POST("user/uploadHeadPic")
    Observable<BaseModel<String>> uploadHeadPic(@Part("userId") RequestBody userId, @Part MultipartBody.Part file);

    /** The account as the server has it now (VIP SKUs included). */
    @GET("user/info")
    Observable<BaseModel<UserInfoEntity>> getUserInfo(@Query("userId") int userId);

    /** A login token (ticket) for the account. */
    @GET("user/loginToken")
    Observable<BaseModel<String>> getLoginToken(@Query("userId") int userId);

    /** Deletes the account (account deletion from the account screen). */
    @FormUrlEncoded
    @POST("user/delete")
    Observable<BaseModel<String>> deleteUser(@Field("userId") int userId, @Field("mobile") String mobile);

    /** WAuth: log in with a network identity. data is the encrypted JSON request. */
    @FormUrlEncoded
    @POST("wauth/login")
    Observable<BaseModel<UserInfoEntity>> wauthLogin(@Field("data") String data, @Field("time") long time);

    /** WAuth: bind a network identity to the logged-in account. */
    @FormUrlEncoded
    @POST("wauth/bind")
    Observable<BaseModel<WauthBindEntity>> wauthBind(@Field("data") String data, @Field("time") long time);

    /** WAuth: whether the logged-in account has a network identity bound. */
    @FormUrlEncoded
    @POST("wauth/findBind")
    Observable<BaseModel<Boolean>> wauthFindBind(@Field("data") String data, @Field("time") long time);

    /** WAuth: unbind the network identity of the logged-in account. */
    @FormUrlEncoded
    @POST("wauth/unbind")
    Observable<BaseModel<WauthBindEntity>> wauthUnBind(@Field("data") String data, @Field("time") long time);
}
