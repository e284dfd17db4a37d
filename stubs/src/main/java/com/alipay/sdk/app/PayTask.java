// Stand-in for the Alipay SDK's payment task (com.alipay.sdk.app, not served). A pay SDK stand-in:
// no payment is ever made here; every payment answers that the user did not pay (status 6001,
// cancelled), in the "resultStatus={..};memo={..};result={..}" form the app reads.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
