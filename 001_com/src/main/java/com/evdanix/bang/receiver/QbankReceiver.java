/*
 * Handles question-bank broadcasts whose action is the app package name followed by the
 * question-bank action suffix. All data comes from the extras, and an integer action type picks
 * the behaviour. The options are a ShareSDK share with an image path or the default icon, login, a
 * customer-service chat chosen by consult position, a discussion topic, the class list screen, or
 * a custom report share panel. For that panel, per-platform parameters are filled in only after an
 * image permission request. Screens open either from the foreground activity held by AppManager or
 * with NEW_TASK from the receiver context.
 */
package com.evdanix.bang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.bang.R;
import com.evdanix.bang.ui.learn.MyClassActivity;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.KefuTalkConstans;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.library.duia_utils.DuiaToastUtil;
import com.evdanix.library.share.ShareSdkUtil;
import com.evdanix.library.share.selfshare.SelfCallback;
import com.evdanix.library.share.selfshare.SelfPlatform;
import com.evdanix.library.share.selfshare.SelfShareBuilder;
import com.evdanix.library.share.selfshare.SelfShareItem;
import com.evdanix.qbank_transfer.QbankTransferConstants;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment;
import unnamed.AppManager;
import unnamed.MemberLevelUtils;
import unnamed.PermissionUtils;
import unnamed.AppUtils2;
import unnamed.ToastUtils;

public class QbankReceiver extends BroadcastReceiver {
    /**
     * 接收各种action
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //获取action
        String action = intent.getAction();
        // Calling equals on the built string lets a null action fail the match instead of
        // throwing, and broadcasts meant for other packages are ignored.
        if((AppUtils.getPackageName()+QbankTransferConstants.Companion.getQBANK_ACTION()).equals(action)){
            Bundle bundle = intent.getExtras();
            if(bundle==null){
                return;
            }
            // A missing key yields 0, which is not one of the fixed types 1 to 4.
            int actionType = bundle.getInt(QbankTransferConstants.Companion.getQBANK_ACTION_TYPE_KEY());
            Log.d("QbankReceiver","action : " + action + ", type : " +actionType);
            // Types 1 and 2 share one plain share; only title, content, link and image path are
            // passed on.
            if(actionType==1||actionType==2){
                String shareTitle = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_TITLE());
                String shareContent = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_CONTENT());
                String shareUrl = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_LINK());
                String weiboUrl = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_WEIBO_LINK());
                String weiboContent = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_WEIBO_CONTENT());
                String imgPath = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_IMG());
                // TextUtils.isEmpty is true for null or "", so an absent image falls back to the
                // bundled share icon drawable.
                if(TextUtils.isEmpty(imgPath)){
                    ShareSdkUtil.showShare(AppManager.getAppManager().currentActivity(),shareTitle,shareContent,shareUrl,R.drawable.bang_share_icon);
                }else{
                    ShareSdkUtil.showShare(AppManager.getAppManager().currentActivity(),shareTitle,shareContent,shareUrl,imgPath);
                }
            }else if(actionType==4){
                AppJumpUtils.startDuiaLoginActivity(context,"","",null);
            }else if(actionType==3){
                String kefuPosition = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_CONSULT_POSITION());

                //小能客服
                Boolean isZhiBo = false;
                int entNumber = 0;
                // The defaults leave isZhiBo false, so a position outside the three groups opens
                // no chat.
                String consultPosition = "c_guide_login";
                // Every report-page position collapses to "c_report" with the report enterprise
                // number, for example "c_tkbgzxmn_tikuconsult" is sent as "c_report".
                if(kefuPosition.equals("c_report")||kefuPosition.equals("c_tkbgzxzj_tikuconsult")
                        ||kefuPosition.equals("c_tkbgzxzx_tikuconsult")
                        ||kefuPosition.equals("c_tkbgzxzt_tikuconsult")
                        ||kefuPosition.equals("c_tkbgzxmn_tikuconsult")
                        ||kefuPosition.equals("c_tkbgzxkd_tikuconsult")){
                    entNumber = KefuTalkConstans.getQBankBaoGaoEntNumber();
                    consultPosition = "c_report";
                    isZhiBo = true;
                }else if(kefuPosition.equals("r_tiku")||kefuPosition.equals("r_ztmkzczx_tikuregister")
                        ||kefuPosition.equals("r_ztmkzczt_tikuregister")
                        ||kefuPosition.equals("r_ztmkzcmn_tikuregister")
                        ||kefuPosition.equals("r_ztmkzckd_tikuregister")
                        ||kefuPosition.equals("r_ztmkzczj_tikuregister")
                        ||kefuPosition.equals("c_guide_login")) {
                    entNumber = KefuTalkConstans.getQBankLoginEntNumber();
                    consultPosition = "c_guide_login";
                    isZhiBo = true;
                }else if(kefuPosition.equals("c_guide_vip")){
                    entNumber = KefuTalkConstans.getQBankVipEntNumber();
                    consultPosition = "c_guide_vip";
                    isZhiBo = true;
                }
                if(isZhiBo){
                    AppJumpUtils.startXiaoNeng(context,true,entNumber,consultPosition);
                }
            }else if(actionType==QbankTransferConstants.Companion.getQBANK_LIAOYILIAO()){
                int topicId = bundle.getInt(QbankTransferConstants.Companion.getQBANK_ACTION_LIAO_TOPIC_ID());
                // Any id of 0 or below, including a missing key, shows a waiting toast and stops
                // before a topic is opened.
                if(topicId<=0){
                    DuiaToastUtil.show(context,"正在召集小伙伴，请稍后！");
                    return;
                }
                // The topic opens from the current foreground activity, not from the receiver
                // context.
                LunTanAppUtils.openTopicDetail(AppManager.getAppManager().currentActivity(), topicId,"求助、提问");
            }else if(actionType==QbankTransferConstants.Companion.getQBANK_TITLE_SHARE()){
                String shareTitle = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_TITLE());
                String shareContent = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_CONTENT());
                String shareUrl = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_LINK());
                String weiboUrl = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_WEIBO_LINK());
                String weiboContent = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_WEIBO_CONTENT());
                String imgPath = bundle.getString(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_IMG());
                if(TextUtils.isEmpty(imgPath)){
                    ShareSdkUtil.showShare(AppManager.getAppManager().currentActivity(),shareTitle,shareContent,shareUrl,R.drawable.bang_share_icon);
                }else{
                    ShareSdkUtil.showShare(AppManager.getAppManager().currentActivity(),shareTitle,shareContent,shareUrl,imgPath);
                }
            }else if(actionType == QbankTransferConstants.Companion.getQBANK_HOMEWORK()){
                Intent it = new Intent(context,MyClassActivity.class);
                // A receiver's context is not an Activity, so starting a screen from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }else if(actionType==QbankTransferConstants.Companion.getQBANK_REPORT_SHARE()||actionType==QbankTransferConstants.Companion.getQBANK_MOCK_REPORT_SHARE()  || actionType == QbankTransferConstants.Companion.getQBANK_RANKORBIGDATA_SHARE()){
                List<SelfShareItem> listData = new ArrayList<>();
                // These values are read from the intent extras, the same map the bundle above came
                // from.
                String shareImageUrl = intent.getStringExtra(QbankTransferConstants.Companion.getQBANK_ACTION_SHARE_IMG());

                // wxPath2 and jZPosterUrl are both read from the applet-path extra.
                String wxPath2 = intent.getStringExtra(QbankTransferConstants.Companion.getQBANK_ACTION_APPLET_PATH());
                String jZPosterUrl = intent.getStringExtra(QbankTransferConstants.Companion.getQBANK_ACTION_APPLET_PATH());
                // WeChat friends and Moments are always offered; the mock report adds a third
                // poster item.
                listData.add(new SelfShareItem("微信好友", SelfPlatform.SELFPLATFORM_WX_ICON, Wechat.NAME, null));
                listData.add(new SelfShareItem("朋友圈", SelfPlatform.SELFPLATFORM_WXMENT_ICON, WechatMoments.NAME, null));
                if(actionType == QbankTransferConstants.Companion.getQBANK_MOCK_REPORT_SHARE()){
                    // The poster item is keyed by the QZone platform name and uses the share icon
                    // drawable; its tap goes to the self callback set below.
                    listData.add(new SelfShareItem("生成海报", SelfPlatform.SELFPLATFORM_QZONE_ICON, QZone.NAME, context.getResources().getDrawable(R.drawable.bang_share_icon),true));
                }
                // Title and content text are the same string, built around the current SKU name
                // from MemberLevelUtils.
                String shareTitle = "我在示例学院" + MemberLevelUtils.getSkuName(context) + "做题呢，你也来参加吧！";
                SelfShareBuilder shareBuilder = new SelfShareBuilder()
                        .buildContentText(shareTitle)
                        .buildTitle(shareTitle)
                        .buildShareUrl("https://static.example/app/icon/app_icon.png")
                        .buildShareImageUrl("https://static.example/app/icon/app_icon.png")
                        .buildShareIcLauncherResId(AppEnvironment.getAppShareIconRes())
                        .buildSharePlatformsList(listData)
                        .buildShareContentCustomizeCallback(((platform, paramsToShare) -> {
                            // Share parameters are changed only after the media image permission
                            // succeeds; on failure a toast is shown and the parameters keep the
                            // builder's values.
                            PermissionUtils.requestMediaIMAGESPermission(new PermissionUtils.PermissionCallback() {
                                @Override
                                public void success() {
                                    // Platform names are compared case-insensitively against the
                                    // ShareSDK platform constants.
                                    if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {
                                        if (actionType == QbankTransferConstants.Companion.getQBANK_MOCK_REPORT_SHARE()) {
                                            // For a WeChat friend, the mock report shares
                                            // jZPosterUrl as an image and the rank or big-data
                                            // report shares shareImageUrl, both with share type 2.
                                            paramsToShare.setShareType(2);
                                            paramsToShare.setImagePath(jZPosterUrl);
                                        } else if(actionType == QbankTransferConstants.Companion.getQBANK_RANKORBIGDATA_SHARE()){
                                            paramsToShare.setShareType(2);
                                            paramsToShare.setImagePath(shareImageUrl);
                                        }else {
                                            // Only the plain report reaches this branch; it
                                            // switches to a mini-program share when wxPath2 passes
                                            // the check, and otherwise leaves the parameters as
                                            // they are.
                                            if (AppUtils2.checkString(wxPath2)) {
                                                // Only on the "debug" channel is the mini-program
                                                // path shown in a long toast.
                                                if(AppUtils2.checkString(AppEnvironment.getChannel())&&(AppEnvironment.getChannel()).equals("debug")){
                                                    ToastUtils.showLong(wxPath2);
                                                }
                                                // Path, user name, share type 11 and mini-program
                                                // type 0 are set together for the mini-program
                                                // share.
                                                paramsToShare.setWxPath(wxPath2);
                                                paramsToShare.setWxUserName("YOUR_MINI_PROGRAM_ID");
                                                paramsToShare.setShareType(11);
                                                paramsToShare.setWxMiniProgramType(0);
                                            }
                                        }
                                    } else if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                        // On Moments, every report type shares shareImageUrl as an
                                        // image.
                                        paramsToShare.setShareType(2);
                                        paramsToShare.setImagePath(shareImageUrl);
                                    }
                                }

                                @Override
                                public void fail(List<String> fails) {
                                    ToastUtils.showCenterMessage("权限获取失败");
                                }
                            });
                        }));

                // Only the mock report gets the self callback, and it ignores the action value it
                // receives and always opens the mock poster.
                if(actionType == QbankTransferConstants.Companion.getQBANK_MOCK_REPORT_SHARE()) {
                    shareBuilder = shareBuilder.buildShareSelfCallBack(new SelfCallback() {
                                @Override
                                public void callBack(int action) {
                                        //生成海报
                                    QbankTransferHelper.getInstance().toMockPoster();
                                    }

                            });
                    }

                // The panel is shown from the receiver context once the builder is fully
                // configured.
                ShareSdkUtil.showShare(context,shareBuilder);
            }
        }
    }

}
