/*
 * Loads today's live list once the view exists, converts each LiveBean into a VideoList held in
 * one shared list, and drives an inline BaseAdapter from that list. The fragment itself is passed
 * twice to each new row. gotoLiving, gotoRecord and mNotifyDataSetChanged are the callbacks it
 * exposes to those rows. Navigation reaches the hosting activity only when the activity implements
 * the matching listener. listView and emptyView must be assigned before onViewCreated runs. The
 * load subscription is cleared when the view is destroyed.
 */
package com.evdanix.zhibo.zhibo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bangcore.http.BaseResponse;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.zhibo.bean.Msgdesc;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.zhibo.today.TodayView;
import com.evdanix.zhibo.zhiboadapter.itemview.TodayItemView;
import com.evdanix.zhibo.zhiboadapter.itemview.TodayItemView_;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AdapterControl;

/**
 * Today's live classes of the current SKU, one TodayItemView a row. A class on now or ended hands
 * over to the host screen: JumpLivingListener opens the live room, JumpRecordListener the replay,
 * JumpWebMessageListener an advert message. ZhiboFragment_
 * supplies the view.
 */
public class ZhiboFragment extends Fragment implements TodayView, AdapterControl {

    /** The host opens the live room of a class. */
    public interface JumpLivingListener {
        void jumpLiving(VideoList videoList);
    }

    /** The host opens an advert message. */
    public interface JumpWebMessageListener {
        void jumpWebMessage(@Nullable Msgdesc msgdesc);
    }

    /** The host opens the replay of a class. */
    public interface JumpRecordListener {
        void jumpRecord(VideoList videoList);
    }

    protected ListView listView;
    protected TextView emptyView;
    /**
     * Each new row receives this same list object, so show clears and refills it in place instead
     * of replacing it.
     */
    protected final List<VideoList> videos = new ArrayList<>();
    /**
     * Holds the load subscription so that onDestroyView can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id is not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled view only when it is a TodayItemView; otherwise builds one through
            // TodayItemView_.build. bind(position) then fills it for the current index.
            TodayItemView row = convertView instanceof TodayItemView ? (TodayItemView) convertView
                    : TodayItemView_.build(parent.getContext(), videos, ZhiboFragment.this, ZhiboFragment.this);
            row.bind(position);
            return row;
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before load, so the list starts empty until the response
        // arrives.
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because show touches views. An error is routed to show(null), which ends in the empty
        // state.
        disposables.add(new BangRepository().getTodayLivingList(SkuHelper.SKU_ID_CURRENT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> show(null)));
    }

    private void show(@Nullable BaseResponse<List<LiveBean>> response) {
        videos.clear();
        // Only state 0 with a non-null resInfo counts as success. Example: state 0 with three
        // items gives three rows and hides emptyView, while any other state or an error leaves
        // videos empty and shows emptyView.
        if (response != null && response.getState() == 0 && response.getResInfo() != null) {
            // Copied field by field; startDate and paperId are not set here.
            for (LiveBean live : response.getResInfo()) {
                VideoList video = new VideoList();
                video.setId(live.getId());
                video.setLiveId(live.getLiveId());
                video.setTitle(live.getTitle());
                video.setTeacherName(live.getTeacherName());
                video.setRecordRoomId(live.getRecordRoomId());
                video.setCcPlaybackId(live.getCcPlaybackId());
                video.setStartTime(live.getStartTime());
                video.setEndTime(live.getEndTime());
                video.setOperatorCompany(live.getOperatorCompany());
                video.setAuthorityUserId(live.getAuthorityUserId());
                video.setStates(live.getStates());
                video.setSubscribeNum(live.getSubscribeNum());
                video.setSubscribe(live.isSubscribe());
                video.setLivePicUrl(live.getLivePicUrl());
                videos.add(video);
            }
        }
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        // Runs after the emptyView update, so the empty state and the rows reflect the same list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void gotoLiving(Context context, VideoList video) {
        // Does nothing when the fragment is detached or the activity lacks the listener, because
        // instanceof is false for null.
        if (getActivity() instanceof JumpLivingListener) ((JumpLivingListener) getActivity()).jumpLiving(video);
    }

    @Override
    public void gotoRecord(VideoList video) {
        if (getActivity() instanceof JumpRecordListener) ((JumpRecordListener) getActivity()).jumpRecord(video);
    }

    @Override
    public void mNotifyDataSetChanged() {
        // Redraws the rows from the current videos without reloading them.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // clear disposes any pending load but leaves the container usable, so a recreated view can
        // load again.
        disposables.clear();
        super.onDestroyView();
    }
}
