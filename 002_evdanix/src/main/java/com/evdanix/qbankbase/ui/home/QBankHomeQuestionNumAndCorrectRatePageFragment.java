/*
 * Shows the user's total question count and correct rate as two tappable cards on the home screen.
 * The numbers arrive only through EventBus: the fragment is subscribed between onStart and onStop,
 * and onSubjectChange fills the views from a home-refresh message such as the one
 * HomePresenter.loadStatistics posts. Registration in onStart comes after onCreateView has bound
 * the views, so the handler can use them. Tapping a card opens the test record or the error list
 * for a logged-in user.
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
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.qbanklist.QbankErrorListActivity;
import com.evdanix.qbankbase.ui.qbanklist.QbankTestRecordActivity;
import com.umeng.a.c;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QBankHomeQuestionNumAndCorrectRatePageFragment extends QbankBaseFragment implements View.OnClickListener {

    /**
     * Bound once in initViews; onSubjectChange writes the two TextViews, and the two LinearLayouts
     * are the click targets.
     */
    private View rootView;
    private TextView questionNumView;
    private TextView rateView;
    private LinearLayout questionNumLayout;
    private LinearLayout rateLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned and the fragment framework attaches
        // it to the container.
        rootView = inflater.inflate(R.layout.fragment_home_num_rate, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        questionNumView = (TextView) view.findViewById(R.id.qbank_home_page_question_num_tv);
        rateView = (TextView) view.findViewById(R.id.qbank_home_page_rate_num_tv);
        questionNumLayout = (LinearLayout) view.findViewById(R.id.qbank_home_page_question_num_ll);
        rateLayout = (LinearLayout) view.findViewById(R.id.qbank_home_page_rate_num_ll);
        // Both cards share this fragment as their listener, and onClick tells them apart by view
        // id.
        questionNumLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so a home-refresh message posted while the
        // fragment is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, which the handler needs because it writes
     * TextViews. Messages with any other event code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg) {
        if (msg.eventCode == EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE) {
            // A null payload comes from the statistics error path, which posts the message without
            // obj, so both cards fall back to placeholders.
            if (msg.obj == null) {
                questionNumView.setText("--");
                rateView.setText("--");
            } else {
                UserSubjectStatistics data = (UserSubjectStatistics) msg.obj;

                int questionNum = data.getUserTotalNum();
                String qNumText = "--";
                // Counts are capped for display: 123456 shows "99999", 4200 shows "4200", and 0 or
                // a negative count shows "--".
                if (questionNum > 99999)
                    qNumText = "99999";
                else if (questionNum > 0)
                    qNumText = String.valueOf(questionNum);
                // Text shrinks for counts of five digits or more: 12345 gets size 45, 9999 gets
                // 50, and capped counts also get 45.
                if (questionNum > 9999) questionNumView.setTextSize(45);
                else questionNumView.setTextSize(50);
                questionNumView.setText(qNumText);
                // The rate is shown as its plain string value, with no formatting and no
                // placeholder for zero.
                rateView.setText(String.valueOf(data.getUserCorrectRate()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stores 0L under this fragment's simple class name when it is destroyed.
        QbankUtils.saveCurrentTime(context,getClass().getSimpleName(),0L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both cards open their list only for a logged-in user. Otherwise they ask the user to
        // log in (source "other") and skip the c.b call.
        if (id == R.id.qbank_home_page_question_num_ll) {
            if (UserManager.isLoggedIn()) {
                startActivity(new Intent(context, QbankTestRecordActivity.class));
                c.b(context, "qbank_home_test_record");
            } else {
                QbankUtils.showNeedLoginDialog(context, "other");
            }
        } else if (id == R.id.qbank_home_page_rate_num_ll) {
            if (UserManager.isLoggedIn()) {
                startActivity(new Intent(context, QbankErrorListActivity.class));
                c.b(context, "qbank_home_error_list");
            } else {
                QbankUtils.showNeedLoginDialog(context, "other");
            }
        }
    }
}
