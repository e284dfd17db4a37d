// Stand-in for Alibaba Baichuan feedback (com.alibaba.sdk.android.feedback, not served): the answer to an
// unread-replies count request.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String msg);
}
