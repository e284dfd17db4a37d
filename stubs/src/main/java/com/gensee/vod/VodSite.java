// Stand-in for the Gensee live/VOD SDK's VodSite (com.gensee, vendor jar, not served). Resolves a VOD: getVodObject reports
// onVodObject with the id asked for (the id the player then plays). Events arrive on the main looper.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

public class VodSite {

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);
        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
        void onVodErr(int errCode);
        void onVodObject(String vodId);
        void onVodDetail(VodObject vodObject);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public static void init(Context context, OnTaskRet ret) {
        if (ret != null) {
            HANDLER.post(() -> ret.onTaskRet(true, 0, ""));
        }
    }

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        final String vodId = param == null ? null : param.getLiveId();
        HANDLER.post(() -> {
            OnVodListener l = listener;
            if (l == null) {
                return;
            }
            if (vodId == null || vodId.isEmpty()) {
                l.onVodErr(-107);
            } else {
                l.onVodObject(vodId);
            }
        });
    }
}
