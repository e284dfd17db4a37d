/*
 * Home page tile showing the days until the exam (or the expected exam month) and the target
 * score. Data arrives only through EventBus events carrying UserSubjectStatistics. The
 * subscription is registered in onStart and removed in onStop, so events posted while the fragment
 * is stopped are not received. Tapping a tile opens the target-date or target-score screen when
 * logged in, or a login prompt otherwise. Private helpers show an exam-day popup with a dimming
 * animation and an input dialog that stores the target score in shared preferences.
 */
package com.evdanix.qbankbase.ui.home;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.utils.DateUtils;
import com.evdanix.qbankbase.view.ExamDayPopup;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLogger;
import com.evdanix.qbankbase.manager.UserManager;

/**
 * 距离考天和目标分数模块
 */

public class QBankHomeDayAndScorePageFragment extends QbankBaseFragment implements View.OnClickListener {
    //距离考天数
    private TextView dayNumText;
    /**
     * Unit suffix, switched between day and month depending on which date source is shown.
     */
    private TextView dayUnitText;
    /**
     * Caption, switched between an exam countdown and an expected exam month.
     */
    private TextView dayLabelText;
    private LinearLayout setDayLayout;
    //目标分数
    private TextView scoreNumText;
    private LinearLayout setTargetScoreLayout;
    //view
    private View rootView;
    /**
     * Created lazily on first use and reused afterwards.
     */
    private ExamDayPopup examDayPopup;
    /**
     * Built once and reused. Each showing installs a fresh content view.
     */
    private Dialog targetScoreDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_home_day_score, container, false);
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        dayNumText = (TextView) rootView.findViewById(R.id.qbank_home_page_day_num_tv);
        dayUnitText = (TextView) rootView.findViewById(R.id.qbank_home_page_day_tv);
        dayLabelText = (TextView) rootView.findViewById(R.id.qbank_home_page_set_day_tv);
        setDayLayout = (LinearLayout) rootView.findViewById(R.id.qbank_home_page_set_day_ll);

        scoreNumText = (TextView) rootView.findViewById(R.id.qbank_home_page_score_num_tv);
        setTargetScoreLayout = (LinearLayout) rootView.findViewById(R.id.qbank_home_page_set_target_score_ll);
    }

    private void initListener() {
        setDayLayout.setOnClickListener(this);
        setTargetScoreLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop so register and unregister always alternate.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg event) {
        // Other event codes are ignored. A null payload resets both numbers to "--" but leaves the
        // unit and caption text as they were.
        if (event.eventCode == EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE){
            if (event.obj == null){
                dayNumText.setText("--");
                scoreNumText.setText("--");
            }else{
                // The payload is cast directly, so any type other than UserSubjectStatistics
                // throws ClassCastException here.
                initDayNum((UserSubjectStatistics) event.obj);
                initTargetScore((UserSubjectStatistics) event.obj);
            }
        }
    }

    public void initData(){
    }

    private void initDayNum(UserSubjectStatistics statistics){
        try{
            long accurateEndTime = statistics.getAccurateExamDate();//设置的考试时间
            long userAccurateEndTime = statistics.getUserExamDate();//用户的考试时间
            long comAccurateEndTime = statistics.getComExamDate();//根据考期走的 时间
            // Sources are tried in order. The exact exam date is used until one day (86,400,000
            // ms) after it, so the exam day itself still shows a count. Next comes the user's
            // date, where both 0 and -100 are skipped. Then the computed date, and finally
            // placeholders.
            if (statistics.getAccurateExamDate() != 0 && System.currentTimeMillis() < accurateEndTime + (1000 * 60 * 60 * 24)){
                dayNumText.setText(String.valueOf(DateUtils.daysBetween(new Date(),new Date(accurateEndTime))));
                dayUnitText.setText("天");
                dayLabelText.setText("距离考试");
            }else if (userAccurateEndTime != 0 && userAccurateEndTime != -100){
                dayUnitText.setText("月");
                dayLabelText.setText("预计开考");
                // In month mode only the month returned by DateUtils.getDateMonth is shown, with
                // the month unit.
                dayNumText.setText(String.valueOf(DateUtils.getDateMonth(userAccurateEndTime)));
            }else if (comAccurateEndTime != 0){
                dayUnitText.setText("月");
                dayLabelText.setText("预计开考");
                dayNumText.setText(String.valueOf(DateUtils.getDateMonth(comAccurateEndTime)));
            }else {
                dayNumText.setText("--");
                dayUnitText.setText("天");
                dayLabelText.setText("距离考试");
            }
        }catch (Exception e){
            // On failure the number and unit reset, while the caption keeps whatever was set
            // before the exception.
            AppLogger.printStackTrace(e);
            dayNumText.setText("--");
            dayUnitText.setText("天");
        }
    }

    //初始化目标分数
    private void initTargetScore(UserSubjectStatistics statistics){
        double score = statistics.getTargetScore();
        // A score of exactly 0 is treated as unset.
        if (score == 0 ){
            scoreNumText.setText("--");
        }else {
            scoreNumText.setText(QbankUtils.formatDoubleString(score));
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.qbank_home_page_set_day_ll){
            // Each tile passes its own tag string to the login dialog, so the prompt knows which
            // action triggered it.
            if (UserManager.isLoggedIn()){
                startActivity(new Intent(context,QBankHomeTargetDateActivity.class));
            }else {
                QbankUtils.showNeedLoginDialog(context, "exam_date");
            }
        }else if (vId == R.id.qbank_home_page_set_target_score_ll){
            if (UserManager.isLoggedIn()){
                startActivity(new Intent(context,QBankHomeTargetScoreActivity.class));
            }else {
                QbankUtils.showNeedLoginDialog(context, "target_score");
            }
        }
    }

    private void showSetExamDayPop(){
        if (examDayPopup == null){
            examDayPopup = new ExamDayPopup(activity);
        }
        // The popup is skipped while it is already visible, so the dimming animation never starts
        // twice.
        if (!examDayPopup.isShowing()){
            showFromBottomPop(examDayPopup, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }


    private void showFromBottomPop(PopupWindow pop, final PopupWindow.OnDismissListener dismissListener) {
        // The popup is anchored to the fragment's root view at the bottom centre, and the window
        // alpha falls from 1 to 0.5 over 500 ms.
        pop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        QbankUtils.animateFloat(1f, 0.5f, 500, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                QbankUtils.setWindowAlpha(activity.getWindow(), (Float) valueAnimator.getAnimatedValue());
            }
        });
        // This replaces any earlier dismiss listener. On dismiss, the alpha is animated back to 1,
        // and the given listener is called on each update of that animation.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                QbankUtils.animateFloat(0.5f, 1f, 500, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        QbankUtils.setWindowAlpha(activity.getWindow(), (Float) valueAnimator.getAnimatedValue());
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                });
            }
        });
    }

    //设置目标分
    private void showSetTargetScoreDialog(){
        if (targetScoreDialog == null){
            targetScoreDialog = new AlertDialog.Builder(context).create();
        }
        targetScoreDialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, and setting the view afterwards replaces it.
        targetScoreDialog.show();
        // Inflating a new view on each call gives an empty input field every time.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_target_score,null);
        final EditText targetScoreEdit = (EditText) view.findViewById(R.id.dialog_set_target_score_edit);
        ImageView closeIv = (ImageView) view.findViewById(R.id.dialog_set_target_score_close_iv);
        TextView completeView = (TextView) view.findViewById(R.id.dialog_set_target_score_complete_tv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetScoreDialog.dismiss();
            }
        });
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTargetScore(targetScoreEdit.getText().toString());
                targetScoreDialog.dismiss();
            }
        });
        targetScoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        targetScoreDialog.setContentView(view);
        //对window进行设置
        Window win = targetScoreDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Clearing this flag lets the soft keyboard open for the EditText inside the AlertDialog
        // window.
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The dialog is 80% of the screen width, for example 864 px on a 1080 px-wide display.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.width = width;
        win.setAttributes(lp);
    }


    private void saveTargetScore(String score){
        // Empty input saves nothing. Non-integer text such as "85.5" makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(score)){
            // The key joins the SKU code, the subject code and a suffix: SKU 1 with subject 23
            // gives "123_TARGET_SCORE".
            SharePreUtil.saveIntData(context, String.valueOf(UserManager.getVersionInfo().getSkuCode()) + String.valueOf(UserManager.getVersionInfo().getSubjectCode()) + "_TARGET_SCORE", Integer.valueOf(score));
        }
    }
}
