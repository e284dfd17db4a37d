/*
 * Subclass of TodayItemView that assigns its widget fields by id after construction. Each build
 * factory calls the matching parent constructor, then calls onFinishInflate. That call fires this
 * instance's OnViewChangedNotifier a single time and reaches onViewChanged, where each widget
 * field is looked up in the todaylvitem layout and cast.
 */
package com.evdanix.zhibo.zhiboadapter.itemview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.zhibo.R;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.zhibo.today.TodayView;

import java.util.List;

import unnamed.AdapterControl;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TodayItemView_ extends TodayItemView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the lookups in onViewChanged to the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TodayItemView_(Context context, List<VideoList> videoLists, AdapterControl adapterControl) {
        super(context, videoLists, adapterControl);
        init_();
    }

    /**
     * Use this constructor when the row must open live or recorded entries, since only it passes a
     * TodayView.
     */
    public TodayItemView_(Context context, List<VideoList> videoLists, AdapterControl adapterControl,TodayView todayView) {
        super(context, videoLists,adapterControl,todayView);
        init_();
    }

    public static TodayItemView build(Context context, List<VideoList> videoLists, AdapterControl adapterControl) {
        TodayItemView_ instance = new TodayItemView_(context, videoLists, adapterControl);
        // The parent constructor has inflated the layout, so this call can find the children and
        // fill the fields before the row is returned.
        instance.onFinishInflate();
        return instance;
    }
    public static TodayItemView build(Context context, List<VideoList> videoLists, AdapterControl adapterControl,TodayView todayView) {
        TodayItemView_ instance = new TodayItemView_(context, videoLists, adapterControl,todayView);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registers this view with its own notifier by making that notifier current for a moment.
        // It then puts the previous notifier back so registrations for other views go to their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type surfaces as ClassCastException in onViewChanged.
        return ((T) (findViewById(id)));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        today_item_photo = ((ImageView) hasViews.internalFindViewById(R.id.today_item_photo));
        kauji_item_title = ((TextView) hasViews.internalFindViewById(R.id.kauji_item_title));
        kuaiji_item_person = ((TextView) hasViews.internalFindViewById(R.id.kuaiji_item_person));
        kauiji_itemname = ((TextView) hasViews.internalFindViewById(R.id.kauiji_itemname));
        kauiji_item_endtime = ((TextView) hasViews.internalFindViewById(R.id.kauiji_item_endtime));
        kauiji_item_timeimg = ((ImageView) hasViews.internalFindViewById(R.id.kauiji_item_timeimg));
        kauiji_item_starttime = ((TextView) hasViews.internalFindViewById(R.id.kauiji_item_starttime));
        kuaiji_item_zhuangtai = ((Button) hasViews.internalFindViewById(R.id.kuaiji_item_zhuangtai));
    }

    public static TodayItemView build(Context context, List<VideoList> videoLists) {
        // Leaves both mAdapterControl and mTodayView null, so this form suits rows that neither
        // refresh the list nor open live or recorded entries.
        TodayItemView_ instance = new TodayItemView_(context, videoLists);
        instance.onFinishInflate();
        return instance;
    }

    public TodayItemView_(Context context, List<VideoList> videoLists) {
        super(context, videoLists);
        init_();
    }
}
