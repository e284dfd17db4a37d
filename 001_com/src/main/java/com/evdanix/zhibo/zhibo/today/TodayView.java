package com.evdanix.zhibo.zhibo.today;

import android.content.Context;

import com.evdanix.zhibo.bean.VideoList;

/**
 * The screen of today's live list: opens a live class that is on now, or the replay of one that has ended.
 */
public interface TodayView {
    void gotoLiving(Context context, VideoList video);

    void gotoRecord(VideoList video);
}
