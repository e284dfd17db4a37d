package com.evdanix.module_frame.living;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.KefuTalkConstans;
import com.evdanix.statistics.report.LivingRecordReporter;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import unnamed.AppContextHolder;
import unnamed.LoginStateHelper;

/**
 * The host's side of the live rooms' requests. The old live room asks by broadcast
 * {@code <package>.living.XIAONENG} (open the consultation chat) and {@code <package>.living.FEEDBACK}
 * (open feedback); the live SDK's LivingBroadcastReceive passes its requests on locally as
 * {@code duia.living.outside.*} (login, register, consultation, share, points, watch time, curriculum). Each opens
 * the host's screen for it, shares through ShareSDK or reports the watch time.
 */
public class LivingOutsideReceiver extends BroadcastReceiver {
    public static final String OUTSIDE_JUMP_LOGIN = "duia.living.outside.JUMP_LOGIN";
    public static final String OUTSIDE_JUMP_REGISTER = "duia.living.outside.JUMP_REGISTER";
    public static final String OUTSIDE_JUMP_CONSULTATION = "duia.living.outside.JUMP_CONSULTATION";
    public static final String OUTSIDE_SHARE = "duia.living.outside.SHARE_";
    public static final String OUTSIDE_SCORE = "duia.living.outside.SCORE";
    public static final String OUTSIDE_WATCH_LTIME = "duia.living.outside.WATCH_LTIME";
    public static final String OUTSIDE_WATCH_RTIME = "duia.living.outside.WATCH_RTIME";
    public static final String OUTSIDE_CURRICULUM = "duia.living.outside.CURRICULUM";
    public static final String XIAONENG = ".living.XIAONENG";
    public static final String FEEDBACK = ".living.FEEDBACK";

    /** The live SDK's requests passed on locally (registered with LocalBroadcastManager at the start). */
    public static IntentFilter outsideFilter() {
        IntentFilter filter = new IntentFilter(OUTSIDE_JUMP_LOGIN);
        filter.addAction(OUTSIDE_JUMP_REGISTER);
        filter.addAction(OUTSIDE_JUMP_CONSULTATION);
        for (String platform : new String[]{"WECHAT", "QQ", "SINA", "FRIENDCIRCLE"}) {
            filter.addAction(OUTSIDE_SHARE + platform);
        }
        filter.addAction(OUTSIDE_SCORE);
        filter.addAction(OUTSIDE_WATCH_LTIME);
        filter.addAction(OUTSIDE_WATCH_RTIME);
        filter.addAction(OUTSIDE_CURRICULUM);
        return filter;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // The screens open from the application, as the live SDK's own receiver sends from it.
        Context context = AppContextHolder.context();
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String location = intent.getStringExtra("location");
        if (OUTSIDE_JUMP_LOGIN.equals(action) || OUTSIDE_JUMP_REGISTER.equals(action)) {
            AppJumpUtils.startDuiaLoginActivity(context, "living", location, null);
        } else if (OUTSIDE_JUMP_CONSULTATION.equals(action) || action.equals(context.getPackageName() + XIAONENG)) {
            AppJumpUtils.startXiaoNeng(context, true, KefuTalkConstans.getStudyEntNumber(), location);
        } else if (action.equals(context.getPackageName() + FEEDBACK)) {
            AppJumpUtils.jumpFeedbackActivity(context);
        } else if (action.startsWith(OUTSIDE_SHARE)) {
            String platform = action.substring(OUTSIDE_SHARE.length());
            OnekeyShare share = new OnekeyShare();
            share.setPlatform("WECHAT".equals(platform) ? Wechat.NAME : "QQ".equals(platform) ? QQ.NAME
                    : "SINA".equals(platform) ? SinaWeibo.NAME : WechatMoments.NAME);
            share.setTitle(intent.getStringExtra("title"));
            share.setText(intent.getStringExtra("content"));
            share.setUrl(intent.getStringExtra("url"));
            share.setImageUrl(intent.getStringExtra("imageUrl"));
            share.show(context);
        } else if (OUTSIDE_SCORE.equals(action)) {
            HomeAppUtils.jumpScoreTaskActivity(context);
        } else if (OUTSIDE_WATCH_LTIME.equals(action) || OUTSIDE_WATCH_RTIME.equals(action)) {
            // type 0: time in a live, 1: in a replay
            LivingRecordReporter.reportWatchTime((int) LoginStateHelper.getUserId(), intent.getStringExtra("liveId"),
                    intent.getStringExtra("courseId"), intent.getIntExtra("skuId", 0), OUTSIDE_WATCH_LTIME.equals(action) ? 0 : 1,
                    intent.getStringExtra("title"), intent.getStringExtra("startTime"), intent.getIntExtra("time", 0), "");
        } else if (OUTSIDE_CURRICULUM.equals(action)) {
            ClassListBean classBean = new ClassListBean();
            classBean.setClassId(intent.getIntExtra("classId", 0));
            AiClassFrameHelper.jumpAiClassActivity(context, classBean);
        }
    }
}
