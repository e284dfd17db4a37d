/*
 * Routes course broadcasts to app actions. A subscribe action posts a refresh string on EventBus.
 * A login action opens the login screen, and a learning-planner action may show a dialog. Any
 * other action is dispatched by an integer event type read from a bundle: type 1 opens a live
 * class or its replay from LiveBean JSON, type 3 opens goods detail, and types 4 and 5 reset the
 * question-bank subject before moving to the home page.
 */
package com.evdanix.bang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.bang.dialogmanager.GetLearningUtils;
import com.evdanix.bang.entity.event.UmengEvent;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

import unnamed.AppContextHolder;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;

public class CourseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This check stands apart from the if/else chain below, so a subscribe broadcast also
        // reaches the final else and is dispatched by its bundle when one is present.
        if ("COURSE_SUBSCRIBE_ACTION".equals(intent.getAction())) {
            EventBus.getDefault().post("livingrefresh");
        }
        if (intent.getAction() != null && intent.getAction().equals("COURSE_LOGIN_ACTION")) {
            AppJumpUtils.startDuiaLoginActivity(context,null,null,null);
        } else if (intent.getAction() != null && intent.getAction().equals("COURSE_SUBSCRIBE_LEARNING_PLANNER_ACTION")) {
            // The dialog needs both a logged-in user and a passing config check; otherwise the
            // broadcast does nothing.
            if (LoginStateHelper.isLogin() && AppUtils.isConfigNeedFocusOnLP(context)) {
                GetLearningUtils.INSTANCE.showLearningDialog(context, UmengEvent.Companion.getPop_up11_pv(),UmengEvent.Companion.getPop_up11_button());
            }
        } else {
            Bundle bundle = intent.getBundleExtra("COURSE_BUNDLE_NAME");
            if(bundle == null)return;
            // A missing key gives 0, which matches no case, so the broadcast is dropped.
            int event_type = bundle.getInt("COURSE_EVENT_TYPE");
            switch (event_type) {
                case 1:
                    String json = bundle.getString("COURSE_LIVE_EVENT");
                    Type type1 = new TypeToken<LiveBean>() {
                    }.getType();
                    GsonBuilder gsonb = new GsonBuilder();
                    Gson gson = gsonb.create();
                    // Gson returns null for a null JSON string, which the next check covers.
                    LiveBean liveBean = gson.fromJson(json, type1);
                    if (liveBean != null){
                        // Only states 1 (live) and 2 (replay) act; any other state is ignored.
                        if ((liveBean.getStates() == 1)) {//直播中
                            AppUtils.jumpToliving(AppContextHolder.context(), AppUtils.conver2Bundle(liveBean, context));
                        } else if (liveBean.getStates() == 2) {//回放状态
                            HomeAppUtils.jump2Reply(AppContextHolder.context(), liveBean);
                        }
                    }
                    break;
                case 3:
                    // The int id is sent as text, for example 123 becomes "123".
                    int goodsId = bundle.getInt("COURSE_JUMP_DETAIL");
                    WapJumpUtils.jumpToGoodsDetail(context,String.valueOf(goodsId), "goods_list");
                    break;
                case 4:
                case 5:
                    // The value is read as an int and widened, with 0 when absent, so the later
                    // intValue() gives back the same number.
                    long skuId = bundle.getInt("COURSE_CLASS_SKUID", 0);
                    long goodsId2 = MemberLevelUtils.getTkSubjectId(AppContextHolder.context(), skuId);
                    String goodsName = MemberLevelUtils.getTkSubjectName(AppContextHolder.context(), skuId, goodsId2);
                    AiClassFrameHelper.getInstance().resetTkSubjectData(new Long(skuId).intValue(), goodsName, new Long(goodsId2).intValue());
                    QbankTransferHelper.toHomeAndBetPage();
                    break;
            }
        }
    }
}
