/*
 * Fetches share content from the question-bank API for the current app type and opens
 * ShareSdkUtil's share dialog with it. Both flows request content with a second argument of 2 on
 * an IO thread and handle the reply on the main thread, bound to the caller's lifecycle. A reply
 * whose state is not 0, that carries no content, or that fails shows a short toast. For the Sina
 * Weibo platform, the link and text are replaced with the Weibo-specific fields when the share
 * parameters are customised. The forced flow also registers a listener and reports completion to
 * it when a platform is chosen.
 */
package com.evdanix.qbankbase.filter;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evdanix.library.share.ShareSdkUtil;
import com.evdanix.qbankbase.bean.QbankForceShareContentVo;
import com.evdanix.qbankbase.bean.QbankShareContentVo;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import com.tencent.mars.xlog.Log;

public class ShareHelper {
    private static ShareHelper instance;

    private ShareHelper() {

    }

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * 强制分享，分享时回调监听
     *
     * @param shareSdkFinishListener 分享回调实现
     */
    public void showForceShare(LifecycleProvider lifecycleProvider, final Context context, final ShareSdkUtil.ShareSdkBackListener shareSdkFinishListener) {
        // Registered before the request, so it replaces any earlier listener even when the request
        // then fails.
        ShareSdkUtil.setShareSdkBackListener(shareSdkFinishListener);
        int identity = QbankUtils.getAppType(context);
        QbankApiClient.getInstance()
                .getForceShareContent(identity, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new Observer<QbankForceShareContentVo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QbankForceShareContentVo vo) {
                // State 0 with content present is the only case that opens the dialog; anything
                // else shows the toast.
                if (vo.getState() == 0 && vo.getResInfo() != null) {
                    final QbankForceShareContentVo.ResInfoBean resInfo = vo.getResInfo();
                    ShareSdkUtil.showShare(context, resInfo.getTxTitle(), resInfo.getTxContent(), resInfo.getTxLink(), resInfo.getTxUrl(), new ShareContentCustomizeCallback() {

                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            // Reports completion with code 0 and an empty map as soon as a
                            // platform's parameters are customised, before the share itself is
                            // known to succeed.
                            if (shareSdkFinishListener != null)
                                shareSdkFinishListener.shareSdkBackOnComplete(platform, 0, new HashMap<String, Object>());
                            // Weibo gets its own link and text; every other platform uses the
                            // title, content and links passed to showShare.
                            if (platform.getName().equals(SinaWeibo.NAME)) {
                                paramsToShare.setUrl(resInfo.getWeiboLink());
                                paramsToShare.setText(resInfo.getWeiboContent());
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 普通分享
     */
    public void showNormalShare(LifecycleProvider lifecycleProvider, final Context context) {
        int identity = QbankUtils.getAppType(context);
        QbankApiClient.getInstance()
                .getShareContent(identity, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new Observer<QbankShareContentVo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QbankShareContentVo vo) {
                if (vo.getState() == 0 && vo.getResInfo() != null) {
                    final QbankShareContentVo.ShareBean resInfo = vo.getResInfo();
                    ShareSdkUtil.showShare(context, resInfo.getTxTitle(), resInfo.getTxContent(), resInfo.getTxLink(), resInfo.getTxUrl(), new ShareContentCustomizeCallback() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            if (platform.getName().equals(SinaWeibo.NAME)) {
                                paramsToShare.setUrl(resInfo.getWeiboLink());
                                paramsToShare.setText(resInfo.getWeiboContent());
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Normal share of the app; source names the place it was started from (kept in the log).
     */
    public void share(LifecycleProvider lifecycleProvider, String source, Context context) {
        // Logs the source at error level for tracing, then runs the same path as showNormalShare.
        Log.e("QBankLog", "share from " + source);
        showNormalShare(lifecycleProvider, context);
    }

    /**
     * Forced share (share to unlock); source names the place it was started from (kept in the log).
     */
    public void forceShare(LifecycleProvider lifecycleProvider, String source, Context context, ShareSdkUtil.ShareSdkBackListener listener) {
        // Logs the source, then runs showForceShare, which registers the listener.
        Log.e("QBankLog", "force share from " + source);
        showForceShare(lifecycleProvider, context, listener);
    }
}
