// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served at the versions tried): a date picker; it
// keeps the chosen date (today unless set) and reports it on returnData().
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener listener;
    private Calendar date;

    TimePickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.layoutRes = builder.layoutRes;
        this.customListener = builder.customListener;
        this.date = builder.date != null ? builder.date : Calendar.getInstance();
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    @Override
    public void returnData() {
        // Reports the stored date (today unless set), not one read from date wheels as
        // Android-PickerView does, so the user cannot change it here.
        if (listener != null) listener.onTimeSelect(date.getTime(), clickView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
