/*
 * Subclass of JinqiItemView that fills its widget fields by id once the layout is in place. The
 * build factories construct it and then call onFinishInflate. That call fires this instance's own
 * OnViewChangedNotifier a single time and reaches onViewChanged, where each field's child is
 * looked up and cast.
 */
package com.evdanix.zhibo.zhiboadapter.itemview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.zhibo.R;
import com.evdanix.zhibo.bean.VideoList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import unnamed.AdapterControl;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JinqiItemView_ extends JinqiItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the lookups in onViewChanged run only on the first call, even if
     * the method is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public JinqiItemView_(Context context, List<VideoList> videoLists, AdapterControl adapterControl) {
        super(context, videoLists, adapterControl);
        init_();
    }

    public static JinqiItemView build(Context context, List<VideoList> videoLists, AdapterControl adapterControl) {
        JinqiItemView_ instance = new JinqiItemView_(context, videoLists, adapterControl);
        // The base constructor has already inflated the layout, so this call lets onViewChanged
        // find the children before the view is returned.
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current just long enough for
        // registerOnViewChangedListener to record the listener in it. It then restores the
        // previous notifier so registrations for other views go to their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a child whose type does not match its field throws ClassCastException at
        // the assignment in onViewChanged.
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
        jin_itemname = ((TextView) hasViews.internalFindViewById(R.id.jin_itemname));
        jin_item_photo = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.jin_item_photo));
        jin_item_title = ((TextView) hasViews.internalFindViewById(R.id.jin_item_title));
        jin_item_person = ((TextView) hasViews.internalFindViewById(R.id.jin_item_person));
        jin_item_starttime = ((TextView) hasViews.internalFindViewById(R.id.jin_item_starttime));
        jin_item_endtime = ((TextView) hasViews.internalFindViewById(R.id.jin_item_endtime));
        jin_item_zhuangtai = ((Button) hasViews.internalFindViewById(R.id.jin_item_zhuangtai));
        jin_xiayuan = ((ImageView) hasViews.internalFindViewById(R.id.jin_xiayuan));
        jin_shangyuan = ((ImageView) hasViews.internalFindViewById(R.id.jin_shangyuan));
        jinqi_divider = ((TextView) hasViews.internalFindViewById(R.id.jinqi_divider));
    }

    public static JinqiItemView build(Context context, List<VideoList> videoLists) {
        // Leaves mAdapterControl null, so rows that need the booking refresh should use the
        // three-argument build instead.
        JinqiItemView_ instance = new JinqiItemView_(context, videoLists);
        instance.onFinishInflate();
        return instance;
    }

    public JinqiItemView_(Context context, List<VideoList> videoLists) {
        super(context, videoLists);
        init_();
    }
}
