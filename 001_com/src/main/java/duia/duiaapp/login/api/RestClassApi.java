package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.BindWeixinEntity;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.WauthBindEntity;
import duia.duiaapp.login.ui.userlogin.register.entity.ObtainVcodeBackBean;

import java.util.List;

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
    Observable<BaseModel<String>> forgetUserPassWord(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String password);

    /** Renames the user. State -2: the name is taken, the answer lists names that are free. */
    @FormUrlEncoded
    @POST("user/updateUserName")
    Observable<BaseModel<List<String>>> updateUserName(@Field("userId") int userId, @Field("oldName") String oldName, @Field("newName") String newName);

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

    /** Whether a nickname is free. State -2: it is taken, the answer lists names that are free. */
    @FormUrlEncoded
    @POST("user/checkNick")
    Observable<BaseModel<List<String>>> checkNick(@Field("nickName") String nickName);

    /** Checks a code sent to mobile for the purpose type (1 register, 2 password). */
    @FormUrlEncoded
    @POST("sms/checkVerifyCode")
    Observable<BaseModel<String>> checkVcode(@Field("mobile") String mobile, @Field("code") String code, @Field("type") int type);

    /**
     * Third-party account: checks the code sent to mobile and gives the phone's account (made when new) the
     * WeChat ids, then logs in (the argument order of AuthVerifyCodeModel, the caller).
     */
    @FormUrlEncoded
    @POST("user/msgCheck")
    Observable<BaseModel<UserInfoEntity>> msgCheck(@Field("mobile") String mobile, @Field("code") String code, @Field("uniqueType") String uniqueType, @Field("uniqueId") String uniqueId, @Field("userName") String userName, @Field("password") String password, @Field("openId") String openId, @Field("unionId") String unionId, @Field("isFirst") boolean isFirst);

    /** Registers a phone account; userName is the mobile, "client" carries the code checked before (RegisterSetNickPresenter). */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseModel<UserInfoEntity>> usersRegist(@Field("userName") String userName, @Field("passWord") String passWord, @Field("nickName") String nickName, @Field("source") String source, @Field("uniqueNo") String uniqueNo, @Field("client") String client, @Field("platform") int platform);

    /** Registers the account of a third-party (WeChat/QQ) login, with its avatar. */
    @Multipart
    @POST("user/otherRegisterV2")
    Observable<BaseModel<UserInfoEntity>> otherUsersRegistV2(@Part("mobile") String mobile, @Part("password") String password, @Part("nickName") String nickName, @Part("source") String source, @Part("uniqueId") String uniqueId, @Part("mobileCheckCode") String mobileCheckCode, @Part("userIdentify") int userIdentify, @Part("openidType") String openidType, @Part("isOSS") int isOSS, @Part("headImg\"; filename=\"photo.png") RequestBody headImg, @Part("schoolId") String schoolId, @Part("username") String username, @Part("appType") int appType, @Part("platform") int platform);

    /** Integral server: whether mobile registered before (registration reward). */
    @FormUrlEncoded
    @POST("integral/checkRegister")
    Observable<BaseModel<Boolean>> checkRegister(@Field("mobile") String mobile);

    /** Binds a WeChat account to the user. */
    @FormUrlEncoded
    @POST("user/bindWeixin")
    Observable<BaseModel<BindWeixinEntity>> bindWeixin(@Field("userId") int userId, @Field("appType") int appType, @Field("openId") String openId, @Field("unionId") String unionId, @Field("nickName") String nickName);

    /** Binds mobile to the user, checked with the code sent to it. */
    @FormUrlEncoded
    @POST("user/bindPhone")
    Observable<BaseModel<String>> bindPhone(@Field("userId") int userId, @Field("mobile") String mobile, @Field("code") String code);

    /** Whether a deletion of the account is waiting for review already (true: it is). */
    @FormUrlEncoded
    @POST("user/delUserMode")
    Observable<BaseModel<Boolean>> checkDelUserMode(@Field("userId") long userId);

    /** Deletes the account, confirmed by the code sent to its mobile; checkType 1 after a face compare, 0 without. */
    @FormUrlEncoded
    @POST("user/delUser")
    Observable<BaseModel<DelUserModeEntity>> delUser(@Field("userId") long userId, @Field("code") String code, @Field("checkType") int checkType);
}
