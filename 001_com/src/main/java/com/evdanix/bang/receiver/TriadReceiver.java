/*
 * Dispatches "three in one" broadcasts by action string. Most actions carry a bundle under one
 * extra name, holding JSON that Gson turns into a bean which decides where to go. The actions
 * cover a new-user welfare chat or a queued registration dialog, login, resuming a recorded video
 * or question paper, and opening, replaying or subscribing to an open class. They also cover that
 * class's detail page, the recorded-video area and discussion-topic actions. Screens started from
 * the receiver context use NEW_TASK, while the dialog is queued on the foreground activity's
 * fragment manager.
 */
package com.evdanix.bang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.bang.dialogmanager.NewRegisterBenefitsDialog;
import com.evdanix.bang.entity.bean.TriadLivingBean;
import com.evdanix.bang.ui.learn.VideoListActivity;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.KefuTalkConstans;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.video.utils.ToastHelper;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.puwmanager.DuiaManagedPuwObj;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.PuwPriority;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.bean.QuestionRecordEntity;
import com.android.duia.courses.model.BroadCastEvent;
import com.evdanix.three_in_one.model.ThreeInOneTopicBean;
import com.evdanix.opencourse.info.model.OpenClassesEntity;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.AppManager;
import unnamed.RxBus;
import unnamed.SubscribeChecker;
import unnamed.TopicRouter;

public class TriadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The bundle stays null when the extra is absent; the video-record branch checks it before
        // use.
        Bundle bundle = null;
        if (intent.hasExtra("THREE_IN_ONE_BUNDLE_NAME")) {
            bundle = intent.getBundleExtra("THREE_IN_ONE_BUNDLE_NAME");
        }
        BroadCastEvent broadCastEvent = BroadCastEvent.INSTANCE;

        // Comparing from the constant side keeps a null action from throwing in each test.
        if ("THREE_IN_ONE_NEW_USER_WELFARE".equals(action)) {
            if (LoginUserInfoHelper.getInstance().isLogin()) {
                // A logged-in user goes straight to the gift chat with the "r_xsydzc_homeregister"
                // position.
                AppJumpUtils.startXiaoNeng(context,true,KefuTalkConstans.getGiftEntNumber(),"r_xsydzc_homeregister");
            } else {
                //未登录弹窗
                PuwManager.getInstance().add(((AppCompatActivity) AppManager.getAppManager().currentActivity()).getSupportFragmentManager(),
                        new NewRegisterBenefitsDialog(), NewRegisterBenefitsDialog.class.getSimpleName(),
                        PuwPriority.IMPORTANCE_NOTIFY.getmPriority(), DuiaManagedPuwObj.PuwDisplaySpace.ANY_WHERE);
                PuwManager.getInstance().banOnDisplay();
            }
        } else if ("THREE_IN_ONE_LOGIN_ACTION".equals(action)) {
            // The login screen is opened with "home_page" as its source and the same register
            // position.
            AppJumpUtils.startDuiaLoginActivity(context,"home_page", "r_xsydzc_homeregister",null);
        } else if ("THREE_IN_ONE_STUDY_RECORD_VIDEO".equals(action)) {
            //视频记录        3in1 video
            if (bundle != null) {
                String json = bundle.getString("THREE_IN_ONE_VIDEO_WATCH_DATA");
                Type type1 = new TypeToken<UploadBean>() {
                }.getType();
                GsonBuilder gsonb = new GsonBuilder();
                Gson gson = gsonb.create();
                UploadBean uploadBean = gson.fromJson(json, type1);
                // Only course id and lecture id come from the record; course type is fixed at 0
                // before playback starts.
                VideoCustomController cdv = new VideoCustomController();
                cdv.setCourseId(uploadBean.getCourseId());
                cdv.setCourseType(0);
                cdv.setLectureId(uploadBean.getLectureId());
                VideoTransferHelper.getInstance().gotoVideoPlay(cdv);
            }
        } else if ("THREE_IN_ONE_STUDY_RECORD_QBANK".equals(action)) {
            //题库记录
            String json = bundle.getString("THREE_IN_ONE_VIDEO_QBANK_DATA");
            Type type1 = new TypeToken<QuestionRecordEntity>() {
            }.getType();
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            QuestionRecordEntity entity = gson.fromJson(json, type1);
            // Values the record does not carry are sent as "-1"; for example, type 2, doStatus 1
            // and id 55 become "2", "1" and "55".
            HashMap<String, String> signMap = new HashMap<>();
            signMap.put("source", String.valueOf(entity.getType()));
            signMap.put("state", String.valueOf(entity.getDoStatus()));
            signMap.put("id", String.valueOf(entity.getId()));
            // HashMap accepts null values, so a missing paper id or name is passed on as null.
            signMap.put("userPaperId", entity.getDoUserPaperId());
            signMap.put("examId", "-1");
            signMap.put("mockType", "-1");
            signMap.put("classId", "-1");
            signMap.put("paperName", entity.getPaperName());
            signMap.put("workClass", "-1");
            signMap.put("topicId", "-1");
            signMap.put("is3in1", "-1");
            QbankTransferHelper.toAnswerPage(signMap);
        } else if ("THREE_IN_ONE_PUBLIC_CLASS_JUMP".equals(action)) {
            //公开课链接        3in1 publicClass link
            String json = bundle.getString("THREE_IN_ONE_PUBLIC_CLASS_DATA");
            Type type1 = new TypeToken<OpenClassesEntity>() {
            }.getType();
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            OpenClassesEntity openClassesEntity = gson.fromJson(json, type1);
            if (openClassesEntity != null) {
                // Live (1) and replay (2) first convert the entity to a LiveBean; upcoming (0)
                // then looks at the separate state field, where 0 means not yet subscribed.
                if ((openClassesEntity.getStates() == 1)) {//直播中
                    AppUtils.jumpToliving(context, AppUtils.conver2Bundle(AppUtils.transerForLiveBean(openClassesEntity), context));
                } else if (openClassesEntity.getStates() == 2) {//回放状态
                    HomeAppUtils.jump2Reply(context, AppUtils.transerForLiveBean(openClassesEntity));
                } else if (openClassesEntity.getStates() == 0) {//预约
                    if (openClassesEntity.getState() == 0) {//0 预约  1 已预约
                        // A failed subscription is ignored, while a result posts a TriadLivingBean
                        // on RxBus carrying the class id and the returned subscribe state.
                        SubscribeChecker.subscribeLiving(AppUtils.transerForLiveBean(openClassesEntity), new SubscribeChecker.SubscribeCallback() {
                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onResult(int subState) {
                                RxBus.getDefault().post(new TriadLivingBean(true, 1, subState, openClassesEntity.getId()));
                            }
                        });
                    } else {
                        // An already subscribed class only shows a short toast.
                        ToastHelper.showToast(context, "您已预约该课程", Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if ("THREE_IN_ONE_PUBLIC_CLASS_CARD".equals(action)) {
            //公开课卡片 3in1 publicClass card
            String json = bundle.getString("THREE_IN_ONE_PUBLIC_CLASS_DATA");
            Type type1 = new TypeToken<OpenClassesEntity>() {
            }.getType();
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            OpenClassesEntity openClassesEntity = gson.fromJson(json, type1);
            Intent intent1 = new Intent(context, OpenCourseDetailActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The parsed entity is serialized again and passed to the detail screen as JSON under
            // "open_course".
            intent1.putExtra("open_course", new Gson().toJson(openClassesEntity));
            context.startActivity(intent1);
        } else if ("THREE_IN_ONE_LEFT_NO_DATA".equals(action)) {
            //进入录播专区
            Intent intent1 = new Intent(context, VideoListActivity.class);
            // NEW_TASK is required here because the receiver context is not an Activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }else if("THREE_IN_ONE_DY_JUMP".equals(action)){
            String json = bundle.getString("THREE_IN_ONE_DY_CLASS_DATA");
            Gson gson = new GsonBuilder().create();
            // This branch parses by class instead of by TypeToken and reads the click type from
            // the bean.
            ThreeInOneTopicBean topicBean = gson.fromJson(json, ThreeInOneTopicBean.class);
            // Type 1 opens the topic detail, 2 opens it at the comment view, and 3 starts a new
            // post; any other type does nothing.
            int clickType = topicBean.getType();
            switch (clickType) {
                case 1:
                    //发布动态 详情
                    TopicDetailActivity.TopicDetailLauncher.open(context, topicBean.getId(), "");
                    break;
                case 2:
                    //发布评论
                    TopicDetailActivity.TopicDetailLauncher.openComment(context, topicBean.getId(), "");
                    break;
                case 3:
                    TopicRouter.startSendTopicActivity(context);
                    break;
            }
        }
    }
}
