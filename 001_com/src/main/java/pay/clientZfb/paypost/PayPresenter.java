/*
 * Runs the two pay requests of an order against the pay server on the io scheduler and answers on
 * the main thread. findPayDetails reads the server's answer and picks exactly one
 * PayDetailsCallBack method, while wxWapPayPackage fetches a page address and opens it through the
 * Activity given at construction. Neither method keeps state between calls.
 */
package pay.clientZfb.paypost;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdanix.duiba.base_core.http.HttpServer;
import com.evdanix.duiba.base_core.http.HttpUrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import pay.clientZfb.net.BaseModel;

/**
 * Pays an order of the wap shop: asks the pay server how the order is paid and hands the answer
 * to the callback; the WeChat way opens the pay page the server gives.
 */
public class PayPresenter {
    private final Activity activity;

    public PayPresenter(Activity activity) {
        this.activity = activity;
    }

    private static PayApi api() {
        // A new service is built on each call from the current base address and the normal read
        // timeout, so nothing is cached between requests.
        return HttpServer.Companion.createBaseService(HttpUrlUtils.Companion.getDuiaUrl(), PayApi.class, HttpServer.Companion.getReadTimeNormal());
    }

    public void findPayDetails(String orderId, String couponId, boolean isBook, final PayDetailsCallBack callBack) {
        api().findPayDetails(orderId, couponId, isBook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A non-zero state or a missing body counts as a server-side failure, so the
                    // whole model goes to postException and no pay branch runs.
                    if (model.getState() != 0 || model.getResInfo() == null) {
                        callBack.postException(model);
                        return;
                    }
                    PayListEntity entity = model.getResInfo();
                    // "wx" is tested first, and its pay number goes to callwxPay even when empty.
                    if ("wx".equals(entity.getPayType())) {
                        callBack.callwxPay(entity.getPayNum());
                    } else if (entity.getPayNum() != null && !entity.getPayNum().isEmpty()) {
                        callBack.successCallZfbPay(entity);
                    } else {
                        callBack.faileCallZfbPay(entity);
                    }
                }, callBack::postErro);
    }

    /** Asks for the WeChat pay page of the order and opens it. */
    public void wxWapPayPackage(String orderId, boolean isBook) {
        api().wxWapPayPackage(orderId, isBook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    String url = model.getResInfo();
                    // On a non-zero state or an empty address nothing opens and no caller is told.
                    if (model.getState() == 0 && url != null && !url.isEmpty()) {
                        try {
                            // Guards against no app handling the address, which throws
                            // ActivityNotFoundException, a RuntimeException.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }, Throwable::printStackTrace);
    }
}
