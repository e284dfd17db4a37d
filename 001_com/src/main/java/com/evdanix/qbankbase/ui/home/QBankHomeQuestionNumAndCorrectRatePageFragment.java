/*
 * Shows the user's answered-question count and correct rate for the current subject as two
 * tappable blocks. The values mainly come from home refresh dispatch messages received on EventBus
 * while the fragment is started. A direct statistics request in initData can also fill them.
 * Tapping a block opens the test record or error list for logged-in users and the login dialog
 * otherwise. A time stamp stored under the class's simple name is set on a successful request and
 * reset to 0 on destroy.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.manager.SubjectApi;

/**
 * Acts as the click listener for both statistic blocks; onClick tells them apart by view id.
 */
public class QBankHomeQuestionNumAndCorrectRatePageFragment extends QbankBaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView questionNumView;
    private TextView correctRateView;
    private LinearLayout questionNumLayout;
    private LinearLayout correctRateLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_num_rate,container,false);

        initView(rootView);
        return rootView;
    }


    private void initView(View view) {
        questionNumView = view.findViewById(R.id.qbank_home_page_question_num_tv);
        correctRateView = view.findViewById(R.id.qbank_home_page_rate_num_tv);

        questionNumLayout  = view.findViewById(R.id.qbank_home_page_question_num_ll);
        correctRateLayout = view.findViewById(R.id.qbank_home_page_rate_num_ll);
        questionNumLayout.setOnClickListener(this);
        correctRateLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stores 0 under this class's simple name, the same key saveCurrentTimeNow writes in
        // initData's success callback.
        QbankUtils.saveCurrentTime(context, getClass().getSimpleName(),0);
    }


    //========================================EventBust======================================

    /**
     * 科目变化
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg){
        // Despite the method name, this handler reacts only to home refresh dispatch messages;
        // subject change codes fall to default.
        switch (msg.eventCode){
            case EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE:
                // A message without statistics resets both values to dashes.
                if(msg.obj == null){
                    questionNumView.setText("--");
                    correctRateView.setText("--");
                    return;
                }
                UserSubjectStatistics userSubject = (UserSubjectStatistics) msg.obj;
                int totalNum = userSubject.getUserTotalNum();
                String tn;
                // The count is capped and blanked: 123456 shows "99999", 42 shows "42", and 0 or a
                // negative count shows "--".
                if( totalNum > 99999){
                    tn = "99999";
                }else if(totalNum > 0){
                    tn = String.valueOf(totalNum);
                }else {
                    tn = "--";
                }

                // Counts of five or more digits use 45 sp text so they fit; for example, 12345 is
                // shown at 45 and 9999 at 50.
                if(totalNum>9999){
                    questionNumView.setTextSize(45);
                }else {
                    questionNumView.setTextSize(50);
                }

                questionNumView.setText(tn);
                // The rate is shown as String.valueOf gives it, without rounding or a percent
                // sign.
                correctRateView.setText(String.valueOf(userSubject.getUserCorrectRate()));
                break;
            default:
                break;
        }
    }

//========================================异步加载数据======================================

    private void initData() {
        // Unlike the event path, this shows the raw count without capping or text resizing, and
        // any failure resets both values to dashes.
        SubjectApi api = new SubjectApi();
        api.getUserSubjectStatistics(this, UserManager.getVersionInfo().getSkuCode(), UserManager.getVersionInfo().getSubjectCode(),
                new ApiObserver<UserSubjectStatistics>() {
                    @Override
                    public void onSuccess(UserSubjectStatistics userSubject) {
                        // The time stamp is saved on every success, before the null check on the
                        // body.
                        QbankUtils.saveCurrentTimeNow(context,
                                QBankHomeQuestionNumAndCorrectRatePageFragment.this.getClass().getSimpleName());
                        if (userSubject != null) {
                            questionNumView.setText(String.valueOf(userSubject.getUserTotalNum()));
                            correctRateView.setText(String.valueOf(userSubject.getUserCorrectRate()));
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, String errCode, String errMesg) {
                        super.onFailure(httpCode, errCode, errMesg);
                        questionNumView.setText("--");
                        correctRateView.setText("--");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Both blocks need a logged-in user; otherwise the login dialog is shown with the "other"
        // argument.
        int id = v.getId();
        if (id == R.id.qbank_home_page_question_num_ll) {
            if (UserManager.isLoggedIn()) {
                startActivity(new Intent(context, QbankTestRecordActivity.class));
                // The Umeng analytics event is logged after the activity start is requested.
                MobclickAgent.onEvent(context,"qbank_home_test_record");
            } else {
                QbankUtils.showNeedLoginDialog(context, "other");
            }
        } else if (id == R.id.qbank_home_page_rate_num_ll) {
            if (UserManager.isLoggedIn()) {
                startActivity(new Intent(context, QbankErrorListActivity.class));
                MobclickAgent.onEvent(context,"qbank_home_error_list");
            } else {
                QbankUtils.showNeedLoginDialog(context, "other");
            }
        }
    }
}
