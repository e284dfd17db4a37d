package pay.clientZfb.paypost;

import pay.clientZfb.net.BaseModel;

/**
 * Told what the pay server answered about an order: pay with Alipay (or that it cannot), pay with
 * WeChat, or a failure.
 */
public interface PayDetailsCallBack {
    void postException(BaseModel<?> nBaseModel);

    void postErro(Throwable e);

    void successCallZfbPay(PayListEntity entity);

    void faileCallZfbPay(PayListEntity entity);

    void callwxPay(String data);
}
