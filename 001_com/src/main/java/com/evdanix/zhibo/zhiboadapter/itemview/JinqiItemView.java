/*
 * Binds one entry of a shared video list into a row: picture, title, teacher, booking count, times
 * and a state button. The start dates of neighbouring entries decide whether the top and bottom
 * marker images show, so rows sharing a date read as one group. For entries in states other than 1
 * and 2, the button toggles a booking and a changed booking asks the AdapterControl to refresh the
 * list. The widget fields are only assigned by JinqiItemView_, so bind expects an instance built
 * there.
 */
package com.evdanix.zhibo.zhiboadapter.itemview;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.zhibo.R;
import com.evdanix.zhibo.bean.VideoList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdapterControl;
import unnamed.FilePathUtils;
import unnamed.SubscribeEvent;
import unnamed.SubscribeHelper;
import unnamed.ToastUtils;

public class JinqiItemView extends LinearLayout {

	private Context mContext;
	private List<VideoList> list;
	SimpleDraweeView jin_item_photo;
	TextView jin_item_title;
	TextView jin_item_person;
	TextView jin_item_starttime;
	TextView jin_item_endtime;
	Button jin_item_zhuangtai;
	TextView jin_itemname;
	ImageView jin_xiayuan;
	ImageView jin_shangyuan;
	TextView jinqi_divider;
	private AdapterControl mAdapterControl;

	/**
	 * Only this constructor sets mAdapterControl, and peopleNumAdd depends on it, so rows whose
	 * bookings can change should be built with it.
	 */
	public JinqiItemView(Context context,List<VideoList> list,AdapterControl adapterControl) {
		this(context,list);
		this.mAdapterControl = adapterControl;
	}

	public JinqiItemView(Context context, List<VideoList> list2) {
		super(context);
		inflate(context,R.layout.jinzhio, this);
		this.list = list2;
		mContext = context;
	}
	
	public void bind(int position){
		final VideoList video = list.get(position);
		String date = String.valueOf(list.get(position).getStartDate());
		String dateup ;
		String datedown ;
		int posup = position-1;
		int posdown = position+1;
		if (posup>=0) {
			dateup = String.valueOf(list.get(posup).getStartDate());
		}else{
			dateup = "";
		}
		if (posdown<list.size()) {
			datedown = String.valueOf(list.get(posdown).getStartDate());
		}else{
			datedown = "";
		}
		if(position==list.size()-1){
			jinqi_divider.setVisibility(GONE);
		}else{
			jinqi_divider.setVisibility(VISIBLE);
		}
		// Example with start dates A, A, B: row 0 shows the top marker because it is first, and
		// hides the bottom one because the next row is also A. Row 1 hides the top and shows the
		// bottom because the next row is B. Row 2 shows both.
		if (position == 0) {
			jin_shangyuan.setVisibility(VISIBLE);
		}else{
			if (date.equals(dateup)) {
				jin_shangyuan.setVisibility(GONE);
			}else{
				jin_shangyuan.setVisibility(VISIBLE);
			}
		}
		if (position == list.size()-1) {
			jin_xiayuan.setVisibility(VISIBLE);
		}else{
			if (date.equals(datedown)) {
				jin_xiayuan.setVisibility(GONE);
			}else{
				jin_xiayuan.setVisibility(VISIBLE);
			}
		}
		Uri uri = Uri.parse(FilePathUtils.getCurrentFilepath(mContext,video.getLivePicUrl(),""));
		jin_item_photo.setImageURI(uri);
		jin_item_title.setText(video.getTitle());
		jin_itemname.setText(video.getTeacherName());
		jin_item_person.setText(video.getSubscribeNum() + "人已约");
		jin_item_starttime.setText(video.getStartTime());
		jin_item_endtime.setText(video.getEndTime());
		int state = video.getStates();
		// Clears the listener left by an earlier bind of this reused row, so live (1) and recorded
		// (2) entries get no click action; only the other states set a new one below.
		jin_item_zhuangtai.setOnClickListener(null);
		if(state==1){
			jin_item_zhuangtai.setBackgroundResource(R.drawable.zhibo_list_zhibozhongnow);
		} else if(state == 2){
			jin_item_zhuangtai.setBackgroundResource(R.drawable.zhibo_list_record);
		} else {
			if (video.isSubscribe()) {
				jin_item_zhuangtai.setBackgroundResource(R.drawable.yiyuyue);
			} else {
				jin_item_zhuangtai.setBackgroundResource(R.drawable.zhibo_list_weiyuyue);
			}
			jin_item_zhuangtai.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// In event mode the booking is handed to whatever handles SubscribeEvent.
					// Otherwise subscribeLiving runs here, and its code picks the toast: 3 and 2
					// show the success and cancel messages and refresh the list, 4 shows the
					// cannot-cancel message, and anything else shows the failure message.
					if (SubscribeHelper.getSubscribeEventEnable()) {
						SubscribeEvent event = new SubscribeEvent(mContext,mAdapterControl, video);
						EventBus.getDefault().post(event);
					} else {
						int statusCode = SubscribeHelper.subscribeLiving(video);

						if (statusCode == 3) {
							ToastUtils.toast(R.string.ssx_zhibo_yuyue_succsess);
							peopleNumAdd(video);
						} else if (statusCode == 2) {
							ToastUtils.toast(mContext.getString(R.string.ssx_zhibo_yuyue_quxiao));
							peopleNumAdd(video);
						} else if (statusCode == 4) {
							ToastUtils.toast(mContext.getString(R.string.ssx_zhibo_yuyue_cannot_cancel));
						} else {
							ToastUtils.toast(mContext.getString(R.string.ssx_zhibo_yuyue_fail));
						}

					}



				}
			});
			jin_item_person.setText(video.getSubscribeNum() + "人已约");
		}
	}
	public void peopleNumAdd(VideoList video) {
		mAdapterControl.mNotifyDataSetChanged();
	}
}
