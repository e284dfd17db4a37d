package pay.clientZfb.paypost;

import io.reactivex.Observable;
import pay.clientZfb.net.BaseModel;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The pay server: the details of an order, and the WeChat pay package of an order.
 */
public interface PayApi {
    @FormUrlEncoded
    @POST("pay/order/details")
    Observable<BaseModel<PayListEntity>> findPayDetails(@Field("orderId") String orderId, @Field("couponId") String couponId,
                                                        @Field("isBook") boolean isBook);

    @FormUrlEncoded
    @POST("pay/order/wx-wap")
    Observable<BaseModel<String>> wxWapPayPackage(@Field("orderId") String orderId, @Field("isBook") boolean isBook);
}
