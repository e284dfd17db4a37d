package com.evdanix.opencourse.info;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.opencourse.info.model.OpenClassesEntity;
import com.google.gson.Gson;

/**
 * A public class's detail: title, teacher, time and whether it is live, a replay or to come (booked or not).
 * The class comes as the JSON of an OpenClassesEntity in the extra "open_course".
 */
public class OpenCourseDetailActivity extends AppCompatActivity {
    public static final String EXTRA_OPEN_COURSE = "open_course";

    private TextView titleView;
    private TextView teacherView;
    private TextView timeView;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        teacherView = new TextView(this);
        timeView = new TextView(this);
        stateView = new TextView(this);
        root.addView(titleView);
        root.addView(teacherView);
        root.addView(timeView);
        root.addView(stateView);
        setContentView(root);

        OpenClassesEntity course = new Gson().fromJson(getIntent().getStringExtra(EXTRA_OPEN_COURSE), OpenClassesEntity.class);
        if (course == null) {
            finish();
            return;
        }
        titleView.setText(course.getTitle());
        teacherView.setText(course.getTeacherName());
        timeView.setText(course.getStartTime() + "-" + course.getEndTime());
        stateView.setText(stateText(course));
    }

    /** states: 1 live, 2 replay, 0 to come (state 1 booked). */
    static String stateText(OpenClassesEntity course) {
        if (course.getStates() == 1) {
            return "直播中";
        } else if (course.getStates() == 2) {
            return "看回放";
        }
        return course.getState() == 1 ? "已预约" : "预约";
    }
}
