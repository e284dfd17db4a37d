/*
 * Shows one centred text view and, on creation, asks for the resume progress. The view then shows
 * the percent, a not-completed label or a no-network label, depending on which callback fires.
 */
package com.evdanix.recruit.ui.resume.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.evdanix.recruit.api.DataCallBack;
import com.evdanix.recruit.api.ReuseRecruitApi;

/**
 * The recruit module's resume screen: shows how complete the logged-in user's resume is.
 */
public class ResumeActivity extends Activity {
    private TextView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressView = new TextView(this);
        progressView.setGravity(Gravity.CENTER);
        setContentView(progressView);
        // On Android, Retrofit delivers these callbacks on the main thread, which lets them set
        // the text directly.
        ReuseRecruitApi.getResumeProgress(new DataCallBack<Integer>() {
            @Override
            public void successCallBack(Integer data, int developCode, boolean b) {
                // A progress of 0 shows the same label as no data, so 0% never appears; for
                // example, 45 shows "45%".
                progressView.setText(data == 0 ? "未完善" : data + "%");
            }

            @Override
            public void noDataCallBack(int developCode, boolean b) {
                progressView.setText("未完善");
            }

            @Override
            public void noNetCallBack(int developCode, boolean b) {
                progressView.setText("无网络链接");
            }
        });
    }
}
