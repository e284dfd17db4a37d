/*
 * Binds one entry of a shared video list into a row of today's schedule: picture, title, teacher,
 * times, booking count and a state button. The button's look and click action depend on the state.
 * State 1 opens the live view through TodayView and state 2 opens the recording. Any other state
 * toggles a booking as JinqiItemView does, through either an EventBus event or a direct
 * SubscribeHelper call. The widget fields are only assigned by TodayItemView_, so bind expects an
 * instance built there.
 */
package com.evdanix.zhibo.zhiboadapter.itemview;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.zhibo.R;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.zhibo.today.TodayView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdapterControl;
import unnamed.FilePathUtils;
import unnamed.SubscribeEvent;
import unnamed.SubscribeHelper;
import unnamed.ToastUtils;

public class TodayItemView extends LinearLayout {
	private Context mContext;
	private List<VideoList> list;
	ImageView today_item_photo;
	TextView kauji_item_title;
	TextView kuaiji_item_person;
	TextView kauiji_itemname;
	TextView kauiji_item_endtime;
	ImageView kauiji_item_timeimg;
	TextView kauiji_item_starttime;
	private OnStateClickListener mOnStateClickListener;
	Button kuaiji_item_zhuangtai;
	/**
	 * peopleNumAdd needs this; the two-argument constructor leaves it null.
	 */
	private AdapterControl mAdapterControl;
	/**
	 * Only the four-argument constructor sets this. With the other constructors it stays null, and
	 * clicks on live and recorded entries do nothing.
	 */
	private TodayView mTodayView;
	public TodayItemView(Context context,List<VideoList> list,AdapterControl adapterControl) {
		this(context,list);
		this.mAdapterControl = adapterControl;
	}
	public TodayItemView(Context context,List<VideoList> list,AdapterControl adapterControl,TodayView todayView) {
		this(context,list);
		this.mAdapterControl = adapterControl;
		this.mTodayView=todayView;
	}
	public TodayItemView(Context context, List<VideoList> list2) {
		super(context);
		mContext = context;
		inflate(context,R.layout.todaylvitem, this);
		this.list = list2;
	}

	/**
	 * Each state branch installs its own click listener, so a reused row never keeps the action of
	 * the entry it showed before.
	 */
	public void bind(int position){
		final VideoList video = list.get(position);
		Uri uri = Uri.parse(FilePathUtils.getCurrentFilepath(mContext,video.getLivePicUrl(),""));
		today_item_photo.setImageURI(uri);
		// The photo is made visible on every bind, whatever state the reused row was left in.
		today_item_photo.setVisibility(VISIBLE);
		kauji_item_title.setText(video.getTitle());
		kauiji_itemname.setText(video.getTeacherName());
		kauiji_item_starttime.setText(video.getStartTime());
		kauiji_item_endtime.setText(video.getEndTime());
		int state = video.getStates();
		if (state == 1) {
			kuaiji_item_zhuangtai.setBackgroundResource(R.drawable.zhibo_list_zhibozhongnow);
			kuaiji_item_person.setText(video.getSubscribeNum() + "人已约");
			kuaiji_item_zhuangtai.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mTodayView!=null){
						mTodayView.gotoLiving(mContext,video);
					}
				}
			});
		} else if (state == 2) {
			kuaiji_item_person.setText(video.getSubscribeNum() + "人已约");
			kuaiji_item_zhuangtai.setBackgroundResource(R.drawable.zhibo_list_record);
			kuaiji_item_zhuangtai.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mTodayView!=null){
						mTodayView.gotoRecord(video);
					}
				}
			});
		} else {
			if (video.isSubscribe()) {
				kuaiji_item_zhuangtai.setBackgroundResource(R.drawable.yiyuyue);
			} else {
				kuaiji_item_zhuangtai.setBackgroundResource(R.drawable.zhibo_list_weiyuyue);
			}
			kuaiji_item_zhuangtai.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("ZhiBoList", "ID:"+video.getId()+
							"\nCourseId:"+video.getId()+
							"\nLiveId:"+video.getLiveId());
					// Status codes from subscribeLiving: 3 and 2 show the success and cancel
					// messages and refresh the list through peopleNumAdd. 4 shows the
					// cannot-cancel message, and any other value shows the failure message.
					if (SubscribeHelper.getSubscribeEventEnable()) {
						SubscribeEvent event = new SubscribeEvent(mContext,mAdapterControl, video);
						EventBus.getDefault().post(event);
					} else {
                        int statusCode = SubscribeHelper.subscribeLiving(video);

                        if (statusCode == 3) {
                            ToastUtils.toast(R.string.ssx_zhibo_yuyue_succsess);
                            peopleNumAdd(video);
                        } else if (statusCode == 2) {
                            ToastUtils.toast(R.string.ssx_zhibo_yuyue_quxiao);
                            peopleNumAdd(video);
                        } else if (statusCode == 4) {
                            ToastUtils.toast(R.string.ssx_zhibo_yuyue_cannot_cancel);
                        } else {
                            ToastUtils.toast(R.string.ssx_zhibo_yuyue_fail);
                        }

					}
				}
			});
			kuaiji_item_person.setText(video.getSubscribeNum() + "人已约");
		}
	}

	/**
	 * Ignores its argument and asks the AdapterControl to refresh the whole list.
	 */
	public void peopleNumAdd(VideoList video) {
		mAdapterControl.mNotifyDataSetChanged();
	}

	public void setOnStateClickListener(OnStateClickListener onStateClickListener) {
		this.mOnStateClickListener = onStateClickListener;
	}

	/**
	 * Callback taking a state value; a listener is stored through setOnStateClickListener.
	 */
	public interface OnStateClickListener{
		void onStateClick(int state);
	}
}
