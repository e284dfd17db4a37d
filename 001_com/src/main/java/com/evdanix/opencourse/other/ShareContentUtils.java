/*
 * Fetches share content from the server and, when it holds a usable link, opens a share panel for
 * WeChat friends, WeChat Moments, Weibo and QQ. An optional loading view is shown before the
 * request, receives the subscription, and is hidden on every outcome. A transport error, a server
 * exception, an empty body or a missing link each end with the same centered toast instead of the
 * panel. When a platform is picked, a background thread reports a completed task after three
 * seconds. The per-platform callback rewrites the text for Moments and Weibo.
 */
package com.evdanix.opencourse.other;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.frame.UserHelper;
import com.evdanix.library.share.ShareSdkUtil;
import com.evdanix.library.share.selfshare.SelfPlatform;
import com.evdanix.library.share.selfshare.SelfShareBuilder;
import com.evdanix.library.share.selfshare.SelfShareContentCustomizeCallback;
import com.evdanix.library.share.selfshare.SelfShareItem;
import com.evdanix.opencourse.R;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.utils.CommonUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareLoadingView;
import unnamed.ShareApi;
import unnamed.ShareContent;

public class ShareContentUtils {
    /**
     * loadingView may be null; each use of it is guarded.
     */
    public static void showHomeContent(final Context context, final ShareLoadingView loadingView){
        if(loadingView!=null){
            loadingView.showShareLoading();
        }
        // The result arrives in onError, onException or onSuccess, and each of these hides the
        // loading view before doing anything else.
        ShareApi.getShareContent(8, new BaseObserver<ShareContent>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(loadingView!=null){
                    loadingView.hideShareLoading();
                }
                ToastHelper.showCenterMessage("暂不支持分享");
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                if(loadingView!=null){
                    loadingView.hideShareLoading();
                }
                ToastHelper.showCenterMessage("暂不支持分享");
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Hands the request's disposable to the loading view, so the view holds this
                // subscription.
                super.onSubscribe(d);
                if(loadingView!=null){
                    loadingView.onShareSubscribe(d);
                }
            }

            @Override
            protected void onSuccess(final ShareContent shareContent) {
                if(loadingView!=null){
                    loadingView.hideShareLoading();
                }
                if(shareContent!=null){
                    String shareUrl = "";
                    // The link is taken only when getUserOriLink returns 0; for any other value
                    // shareUrl stays empty and the check below declines to share.
                    if (shareContent.getUserOriLink() == 0) {
                        shareUrl = shareContent.getTxLink();
                    }
                    final String shareText = shareContent.getTxContent();
                    final String sinaContent = shareContent.getWeiboContent();
                    // Weibo uses its own link when CommonUtils.checkString accepts it, and
                    // otherwise falls back to shareUrl.
                    final String sinaUrl = CommonUtils.checkString(shareContent.getWeiboLink())
                            ? shareContent.getWeiboLink() : shareUrl;

                    // Without a share link no panel opens, even when a title and text are present.
                    if(CommonUtils.checkString(shareUrl)){
                        List<SelfShareItem> selfShareItemList = new ArrayList<SelfShareItem>();
                        // The panel receives the platforms in the order they are added here.
                        SelfShareItem selfShareItem = new SelfShareItem("微信好友", SelfPlatform.SELFPLATFORM_WX_ICON, Wechat.NAME, null);
                        selfShareItemList.add(selfShareItem);
                        SelfShareItem selfShareItem2 = new SelfShareItem("朋友圈", SelfPlatform.SELFPLATFORM_WXMENT_ICON, WechatMoments.NAME, null);
                        selfShareItemList.add(selfShareItem2);
                        SelfShareItem selfShareItem3 = new SelfShareItem("微博", SelfPlatform.SELFPLATFORM_SINAWEIBO_ICON, SinaWeibo.NAME, null);
                        selfShareItemList.add(selfShareItem3);
                        SelfShareItem selfShareItem4 = new SelfShareItem("QQ", SelfPlatform.SELFPLATFORM_QQ_ICON, QQ.NAME, null);
                        selfShareItemList.add(selfShareItem4);

                        // The title, text and image URL come from the response; the launcher
                        // drawable is passed as a separate icon resource.
                        SelfShareBuilder builder = new SelfShareBuilder()
                                .buildTitle(shareContent.getTxTitle())
                                .buildContentText(shareText)
                                .buildShareImageUrl(shareContent.getTxUrl())
                                .buildShareUrl(shareUrl)
                                .buildSharePlatformsList(selfShareItemList)
                                .buildShareIcLauncherResId(R.drawable.oci_v3_0_ic_share_launcher)
                                .buildShareContentCustomizeCallback(new SelfShareContentCustomizeCallback() {
                                    @Override
                                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                        // report the share task as completed after a short delay
                                        new Thread() {
                                            public void run() {
                                                super.run();
                                                try {
                                                    Thread.sleep(3000);
                                                    ReuseCoreApi.completeTasks(UserHelper.getUserId(), 4,-1);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                    ReuseCoreApi.completeTasks(UserHelper.getUserId(), 4,-1);
                                                }
                                            }
                                        }.start();

                                        // Platform names are compared case-insensitively with the
                                        // library constants.
                                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                            // For Moments, the share text fills both the title and
                                            // the text.
                                            paramsToShare.setTitle(shareText);
                                            paramsToShare.setText(shareText);
                                        } else if(platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                            // Weibo gets an empty URL; the link is instead
                                            // appended to the Weibo text, so content "abc" and
                                            // link "x" give "abcx".
                                            paramsToShare.setUrl("");
                                            paramsToShare.setText(sinaContent + sinaUrl);
                                        }
                                    }
                                });

                        // Opens the panel with the context passed to showHomeContent.
                        ShareSdkUtil.showShare(context,builder);
                    }else{
                        ToastHelper.showCenterMessage("暂不支持分享");
                    }

                }else{
                    // A null body gets the same toast as an error.
                    ToastHelper.showCenterMessage("暂不支持分享");
                }
            }
        });
    }
}
