package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.CheckPhoneBindEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The WeChat side of the account server (ServiceGenerator: login.api host of the environment).
 */
public interface WeChatRestApi {

    /** Whether mobile is bound to a WeChat account already, and to which (uniqueId: the WeChat union id). */
    @FormUrlEncoded
    @POST("weixin/checkPhoneBind")
    Observable<BaseModel<CheckPhoneBindEntity>> checkPhoneBind(@Field("mobile") String mobile, @Field("uniqueId") String uniqueId);
}
