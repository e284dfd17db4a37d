/*
 * Loads the video courses of the user's current SKU once, in onCreate, and lists them in a
 * vertical RecyclerView with one row per course showing cover, title, chapter and lecture counts
 * and learner count. The request runs on the io scheduler, and its result is appended to videos on
 * the main thread. The anonymous adapter reads videos directly, so it is told to redraw after each
 * append. The single Disposable is released in onDestroy, and a tapped row opens the player for
 * that course.
 */
package com.evdanix.bang.ui.learn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.R;
import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.ui.learn.bean.StudyVideoBean;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bangcore.http.BaseResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppContextHolder;
import unnamed.MemberLevelUtils;
import unnamed.ToastUtils;

/**
 * All video courses of the current SKU (the study tab shows two of them); a tap plays the course.
 */
public class VideoListActivity extends AppCompatActivity {
    /**
     * Backing list of the adapter; the request callback fills it on the main thread, the same
     * thread on which rows are bound.
     */
    private final List<StudyVideoBean> videos = new ArrayList<>();
    private final RecyclerView.Adapter<VideoHolder> adapter = new RecyclerView.Adapter<VideoHolder>() {
        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent's context and attachToRoot false, so the RecyclerView adds
            // the row itself and the parent's layout params still apply.
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_study_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            final StudyVideoBean video = videos.get(position);
            holder.cover.setImageURI(AppUtils.resolvImageUrl(video.getImage()));
            holder.title.setText(video.getTitle());
            // Builds text such as 共: 5章32节 from chapterNum 5 and lectureNum 32.
            holder.count.setText("共: " + video.getChapterNum() + "章" + video.getLectureNum() + "节");
            holder.num.setText(video.getStudentNum() + "人已学习");
            // A new listener is set on each bind, so a recycled row plays the course now at its
            // position, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.jumpVideoPlayActivity(VideoListActivity.this, 0, video.getId(), video.getTitle());
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    };
    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the album list screen's layout, which supplies iv_back, tv_center_title and
        // main_view.
        setContentView(R.layout.newbang_activity_album_collection);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText("视频课");
        RecyclerView list = findViewById(R.id.main_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The SKU id is narrowed to int for the request.
        int skuId = (int) MemberLevelUtils.getSkuId(AppContextHolder.getContext());
        disposable = new BangRepository().getVideoList(skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<StudyVideoBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<StudyVideoBean>> response) {
                        // A response without resInfo leaves the list empty and shows no message;
                        // only a thrown error reaches the toast below.
                        if (response.getResInfo() != null) {
                            // Appends to a list that starts empty, and the request runs once per
                            // onCreate.
                            videos.addAll(response.getResInfo());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showShort(getString(R.string.new_net_error));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callback from adding to videos or showing a toast once the activity
        // is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets their content.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView title;
        final TextView count;
        final TextView num;

        VideoHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.ic_title);
            count = itemView.findViewById(R.id.ic_count);
            num = itemView.findViewById(R.id.ic_num);
        }
    }
}
