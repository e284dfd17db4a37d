/*
 * Supplies rows to a pinned-section list of lectures, mixing chapter header rows with lecture
 * rows. Its lists and counts are taken by reference from the hosting VideoPlayActivity's
 * videoPager in the constructor and again in refresh(), so the adapter shows whatever lists
 * videoPager held at those moments. Header rows exist only when the stored user settings turn
 * chapter names on; getCount and getItemViewType then include them. getView fills type 0 rows from
 * titleList and type 1 rows from newLecturesList, highlights the playing lecture and shows a cache
 * icon from the download records.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.view.PinnedSectionListView;

import java.util.List;

public class VideoPinnerAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private LayoutInflater mInflater;

	// 所有数据的数目包含章与课程的总体数目
	public int count;
	// 组与组之间标题的数量
	public List<Integer> countList;
	// 视频标题的集合
	public  List<Lecture> newLecturesList;
	// 章标题的集合
	public List<String> titleList;
	//已经看到哪一节课了
	public List<String> watchedTitles;
	//是否显示章与章之间的名字---开关设置
	private UserVideoInfo userInfo;
	private Context context;
	

	
	/**
	 * ctx must be a VideoPlayActivity, or the casts throw ClassCastException. The chapter-name
	 * setting is read only here, and refresh() does not reload it.
	 */
	public VideoPinnerAdapter (Context ctx){
		userInfo = UserVideoInfoDao.getInstence().getUser(ctx);
		mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = ctx;
		newLecturesList=((VideoPlayActivity) ctx).videoPager.newLecturesList;
		titleList=((VideoPlayActivity) ctx).videoPager.titleList;
		count=((VideoPlayActivity) ctx).videoPager.count;
		countList=((VideoPlayActivity) ctx).videoPager.countList;
		watchedTitles=((VideoPlayActivity) ctx).videoPager.watchedTitles;
	}

	@Override
	public int getViewTypeCount() {
		// Two row layouts exist: type 0 headers and type 1 lectures. getItemViewType only returns
		// 0 or 1, which keeps it inside the range the list view expects.
		return 2;
	}

	@Override
	public int getCount() {
		// With chapter names on, each title adds one row; for example, count 12 with three titles
		// gives 15 rows. With the setting off, or with no stored user, only count rows are listed.
		if(userInfo!=null&&userInfo.isShowChapterName()){
			return count + titleList.size();
		}else{
			return count;
		}
		
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * When chapter names are on, row 0 and every row listed in countList is a header. For example,
	 * countList [5, 9] makes rows 0, 5 and 9 type 0 and the rest type 1. With the setting off,
	 * every row is type 1.
	 */
	public int getItemViewType(int position) {
		if(userInfo!=null&&userInfo.isShowChapterName()){
			if (position == 0) {
				return 0;
			}
			for (int i = 0; i < countList.size(); i++) {
				if (position == countList.get(i)) {
					return 0;
				}
			}
		}
		return 1;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stay pinned at the top while the list scrolls.
		if (viewType == 0) {
			return true;
		}
		return false;
	}

	
	private class ViewHolder_Content{
		TextView tv_video_title;
		ImageView iv_show_videoCacheState;
	}
	private class ViewHolder_Title{
		TextView tv_video_title;
		ImageView iv_show_chapter;
	}

	/**
	 * 就是指定展示的布局界面
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		ViewHolder_Content holder_content = null;
		ViewHolder_Title holder_title = null;
		
		int type = getItemViewType(position);

		// The list view only passes back a convertView that was inflated for the same view type,
		// so the tag cast matches the layout.
		if (convertView == null) {
			// 第一次启动系统的时候加载此处,第二次回去缓存Holder_Title 里面
			if (type == 0) {
				holder_title = new ViewHolder_Title();
				view = mInflater.inflate(R.layout.video_pager_title_lv_item_new, parent, false);
				
				holder_title.tv_video_title=(TextView) view.findViewById(R.id.tv_video_title);
				holder_title.iv_show_chapter=(ImageView) view.findViewById(R.id.iv_show_chapter);
				view.setTag(holder_title);
			
			} else if (type == 1) {
				holder_content = new ViewHolder_Content();
				view = mInflater.inflate(R.layout.videopager_item_new, parent, false);
				
				holder_content.tv_video_title=(TextView) view.findViewById(R.id.tv_video_title);
				holder_content.iv_show_videoCacheState=(ImageView) view.findViewById(R.id.iv_show_videoCacheState);
				view.setTag(holder_content);
			}
		} else {
			// 当convertView不为空的时候，直接取出辅助类ViewHolder
			if (type == 0) {
				view = convertView;
				holder_title = (ViewHolder_Title) view.getTag();
			} else if (type == 1) {
				view = convertView;
				holder_content = (ViewHolder_Content) view.getTag();
			}
		}
		// Both branches above leave the holder set as the view's tag, so this gives the same
		// holder whether the view was inflated or recycled.
		if (type == 0) {
			holder_title = (ViewHolder_Title) view.getTag();
		} else if (type == 1) {
			holder_content = (ViewHolder_Content) view.getTag();
		}
		if (type == 0) {

			// countList.get(i) holds the row of titleList.get(i + 1), because the first title is
			// always at row 0. For example, countList [5, 9] puts titleList[1] at row 5 and
			// titleList[2] at row 9. The chain stops at the first match and maps the first ten
			// titles; the loop after it maps the rest.
			if (position == 0) {
				holder_title.tv_video_title.setText(titleList.get(0));
			}else if(position == countList.get(0)){
				holder_title.tv_video_title.setText(titleList.get(1));
			}else if(position == countList.get(1)){
				holder_title.tv_video_title.setText(titleList.get(2));
			}else if(position == countList.get(2)){
				holder_title.tv_video_title.setText(titleList.get(3));
			}else if(position == countList.get(3)){
				holder_title.tv_video_title.setText(titleList.get(4));
			}else if(position == countList.get(4)){
				holder_title.tv_video_title.setText(titleList.get(5));
			}else if(position == countList.get(5)){
				holder_title.tv_video_title.setText(titleList.get(6));
			}else if(position == countList.get(6)){
				holder_title.tv_video_title.setText(titleList.get(7));
			}else if(position == countList.get(7)){
				holder_title.tv_video_title.setText(titleList.get(8));
			}else if(position == countList.get(8)){
				holder_title.tv_video_title.setText(titleList.get(9));
			}else{
				for (int i = 9; i < countList.size(); i++) {
					if (position == countList.get(i)) {
						holder_title.tv_video_title.setText(titleList.get(i + 1));
						break;
					}
				}
			}
			// The chapter icon is hidden on every header row.
			holder_title.iv_show_chapter.setVisibility(View.GONE);
		} else if (type == 1) {
			// The lecture is looked up with the list position itself, so the row index is used
			// directly as the index into newLecturesList.
			holder_content.tv_video_title.setText(newLecturesList.get(position).lectureName);
			//设置正在播放的视频，颜色都不一样
			if(position==((VideoPlayActivity)context).videoPager.position_current){
				// Only the row equal to videoPager.position_current gets the selected colour.
				// Every other row is reset to white, so a recycled view does not keep the
				// highlight.
				holder_content.tv_video_title.setTextColor(context.getResources().getColor(R.color.navigat_title_sel_tv_color));
			}else{
				holder_content.tv_video_title.setTextColor(context.getResources().getColor(R.color.white));
			}
		
			//设置该视频是否已经缓存到本地了
			if(((VideoPlayActivity)context).videoPager.downLoadVideoDao.findBoolean(Long.valueOf(newLecturesList.get(position).id))){
				String find = ((VideoPlayActivity)context).videoPager.downLoadVideoDao.find(Long.valueOf(newLecturesList.get(position).id));
				if(find.equals("true")){
					holder_content.iv_show_videoCacheState.setVisibility(View.VISIBLE);
				}else if(find.equals("false")){
					holder_content.iv_show_videoCacheState.setVisibility(View.GONE);
				}
				
			}else{
				holder_content.iv_show_videoCacheState.setVisibility(View.GONE);
			}
		
		}
		return view;
	}
	
	
	
	
	/**
	 * Re-reads the five references from videoPager, for use after it has replaced its lists or
	 * count. It does not call notifyDataSetChanged, so the list redraws only when that is called
	 * elsewhere.
	 */
	public void refresh(){
		newLecturesList=((VideoPlayActivity) context).videoPager.newLecturesList;
		titleList=((VideoPlayActivity) context).videoPager.titleList;
		count=((VideoPlayActivity) context).videoPager.count;
		countList=((VideoPlayActivity) context).videoPager.countList;
		watchedTitles=((VideoPlayActivity) context).videoPager.watchedTitles;
	}

}
