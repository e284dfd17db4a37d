/*
 * Lists video courses in a vlayout section and shows at most two of them, with a 25dp gap between
 * rows. setDatas fills the adapter's own list, and binding shows each course's cover, title,
 * chapter and lecture counts and learner count. A tap on the card reports the course id and title
 * to the listener from setVideoPlayClick. Taps are throttled so that only the first within each
 * second passes.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.learn.bean.StudyVideoBean;
import com.evdanix.bang.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DensityUtils;

//BANG-视频
public class StudyVideoAdapter extends DelegateAdapter.Adapter<StudyVideoAdapter.VideoViewHolder> {
    /**
     * getDatas returns this same list, so changes made through that reference alter what the
     * adapter shows.
     */
    private List<StudyVideoBean> datas = new ArrayList<>();
    /**
     * Called from the click subscription without a null check, so it must be set before the first
     * tap.
     */
    private VideoPlayClickListener mVideoPlay;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, 0, 0, 0);
        // No outer margin. The 25dp divider height separates the rows.
        linearLayoutHelper.setDividerHeight(DensityUtils.dp2px(25));
        return linearLayoutHelper;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_study_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.ivCover.setImageURI(AppUtils.resolvImageUrl(datas.get(position).getImage()));
        holder.ic_title.setText(datas.get(position).getTitle());
        // The label is built as "共: " + chapters + "章" + lectures + "节", so 3 chapters and 12
        // lectures give "共: 3章12节".
        holder.ic_count.setText("共: " + datas.get(position).getChapterNum() + "章" + datas.get(position).getLectureNum() + "节");
        holder.ic_num.setText(datas.get(position).getStudentNum() + "人已学习");
        // throttleFirst passes the first click and drops further clicks within one second, so a
        // double tap reports once. The reported id and title are read from datas at tap time,
        // using the position captured when the row was bound.
        RxView.clicks(holder.iv_layout).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> mVideoPlay.videoplayclickback(datas.get(position).getId(),
                        datas.get(position).getTitle()));

    }

    /**
     * Copies the given elements in place of the old ones without notifying the adapter, so the
     * caller has to trigger a redraw.
     */
    public void setDatas(List<StudyVideoBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }

    public List<StudyVideoBean> getDatas() {
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type 7, apart from the 6 used by StudyLivingAdapter.
        return 7;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at two: 5 courses give 2 rows, 1 gives 1 and an empty list gives none.
        if (datas.size()>2){
            return 2;
        }else {
            return datas.size();
        }
    }

    public void setVideoPlayClick(VideoPlayClickListener listener) {
        this.mVideoPlay = listener;
    }

    public interface VideoPlayClickListener {
        void videoplayclickback(int id, String title);
    }

    /**
     * Looks up the views of newbang_item_study_video once per holder. iv_layout is the tap target.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout iv_layout;
        SimpleDraweeView ivCover;
        TextView ic_title, ic_count, ic_num;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_layout = (ConstraintLayout) itemView.findViewById(R.id.iv_layout);
            ivCover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
            ic_title = (TextView) itemView.findViewById(R.id.ic_title);
            ic_count = (TextView) itemView.findViewById(R.id.ic_count);
            ic_num = (TextView) itemView.findViewById(R.id.ic_num);
        }
    }
}
