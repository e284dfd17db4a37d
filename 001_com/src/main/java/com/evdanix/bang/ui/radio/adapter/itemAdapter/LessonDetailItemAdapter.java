/*
 * Drives a two-level expandable lesson list: type 0 rows are LessonGroupbean chapters and type 1
 * rows are ResLessonDetailBean sections, each with its own layout. Tapping a chapter expands or
 * collapses it, and may first close the other open chapters. Tapping a section records its id as
 * selected, redraws the list so that section is highlighted, and starts the voice player with URLs
 * built from the shared image base. getGroupCount and getLastbean scan the data once with RxJava
 * and cache the result in fields.
 */
package com.evdanix.bang.ui.radio.adapter.itemAdapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evdanix.bang.R;
import com.evdanix.bang.entity.bean.LessonGroupbean;
import com.evdanix.bang.entity.resentity.ResLessonDetailBean;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.bang.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AppLogger;

/**
 * @Description 分级目录适配器（二级目录）
 */
public class LessonDetailItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * 是否仅展开一项
     */
    private boolean isOnlyExpandOne = false;
    /**
     * Holds the id of the last tapped section, which bindingSubIndexData compares against each
     * bean's id. It starts at 0.
     */
    private int selectedPosid;
    private Handler mHandler;
    private static final int TYPE_LEVEL_0 = 0;
    private static final int TYPE_LEVEL_1 = 1;

    public LessonDetailItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type constants must match what each entity's getItemType returns: 0 for chapters
        // and 1 for sections.
        addItemType(TYPE_LEVEL_0, R.layout.item_lesson_detail_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_lesson_detail_lv1);
        mHandler=new Handler();
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final LessonGroupbean groupBean = (LessonGroupbean) item;
                helper.setText(R.id.tv_chapter, groupBean.title);
                helper.setText(R.id.tv_chapter_name, groupBean.chaterName);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, not at bind time, because expanding
                        // or collapsing earlier groups moves this row.
                        final int posid=helper.getAdapterPosition();
                        AppLogger.d(TAG, "Level 0 item pos: " + posid);
                        if (groupBean.isExpanded()) {
                            collapse(posid,false);
                        } else {
                            if (isOnlyExpandOne) {
                                // The tapped group is kept as an object reference, because
                                // collapsing the groups above it shifts indices. Its position is
                                // looked up again after the loop.
                                IExpandable itemaa = (IExpandable) getData().get(posid);
                                for (int i = getHeaderLayoutCount(); i < getData().size(); i++) {
                                    IExpandable ex = (IExpandable) getData().get(i);
                                    if (ex.isExpanded()) {
                                        collapse(i, false);
                                    }
                                }
                                // indexOf gives the data index after the collapses, and adding the
                                // header count turns it into an adapter position. For example,
                                // index 2 with one header becomes position 3.
                                expand(getData().indexOf(itemaa)+getHeaderLayoutCount());

                            } else {
                                expand(posid, false);
                            }
                        }
                    }
                });

                break;
            case TYPE_LEVEL_1:
                final ResLessonDetailBean lessonitem =(ResLessonDetailBean)item;
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the section id rather than a position, so the highlight stays
                        // with the bean when groups above it expand or collapse.
                        selectedPosid=lessonitem.getId();
                        // A full refresh is used so that the previously highlighted section is
                        // also redrawn in normal colours.
                        notifyDataSetChanged();
                        // The player URL is set globally first, and the same URL is then passed
                        // again when the player screen is started.
                        LunTanAppUtils.setVoicePlayUrl(AppUtils.getImageUrl() + lessonitem.getUrl());
                        LunTanAppUtils.startVoicePlayActivity(mContext, AppUtils.getImageUrl() + lessonitem.getPlayUrl(),
                                AppUtils.getImageUrl() + lessonitem.getUrl(),lessonitem.getName(),lessonitem.getLearnNum());
                    }
                });

                bindingSubIndexData(helper,lessonitem);
                break;
            default:
                break;
        }

    }
    /**
     * Chooses selected or normal colours and icons for the name, time, play and clock views by
     * comparing the bean id with selectedPosid. Both branches set every view, because holders are
     * recycled and would otherwise keep the previous row's look.
     */
    private void bindingSubIndexData(BaseViewHolder holder, ResLessonDetailBean bean){
        if(bean.getId()==selectedPosid){
            holder.<TextView>getView(R.id.tv_name).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.bang_color1));
            holder.<TextView>getView(R.id.tv_time).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.bang_color1));
            holder.<ImageView>getView(R.id.iv_play).setImageResource(R.drawable.details_section_icon_play_selected);
            holder.<ImageView>getView(R.id.iv_time).setImageResource(R.drawable.details_section_icon_time_selected);
        }else {
            holder.<TextView>getView(R.id.tv_name).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.cl50_333333));
            holder.<TextView>getView(R.id.tv_time).setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.cl50_333333));
            holder.<ImageView>getView(R.id.iv_play).setImageResource(R.drawable.details_section_icon_play_normal);
            holder.<ImageView>getView(R.id.iv_time).setImageResource(R.drawable.details_section_icon_time_normal);
        }
        holder.setText(R.id.tv_name,bean.getName());
        // The length is multiplied by 1000 before formatting; for example, 95 becomes 95000.
        holder.setText(R.id.tv_time, TimeUtils.getFormatTime24(bean.getLength()*1000));
    }



    private int groupCount;

    /**
     * Counts the chapter rows (type 0) in the current data. The count is recomputed only while it
     * is 0, so a list with no chapters is rescanned on each call, and a nonzero value is returned
     * as is.
     */
    public int getGroupCount() {
        if (groupCount == 0) {
            // No scheduler is applied, so the chain runs synchronously on the calling thread, and
            // groupCount is set before the return below.
            Observable.fromIterable(this.getData())
                    .filter(new Predicate<MultiItemEntity>() {
                        @Override
                        public boolean test(MultiItemEntity multiItemEntity) throws Exception {
                            return multiItemEntity.getItemType() == 0;
                        }
                    })
                    .count()
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // count emits a Long, which is narrowed to an int through its decimal
                            // string.
                            groupCount = Integer.parseInt(String.valueOf(aLong));
                        }
                    });
        }
        return groupCount;

    }

    private LessonGroupbean lastbean;

    /**
     * Returns the last chapter row in data order, found once and then cached. If there is no
     * chapter it stays null and is searched again on the next call.
     */
    public LessonGroupbean getLastbean() {
        if(lastbean==null){
            // The chain runs synchronously, and takeLast(1) emits only the final match, so
            // lastbean is assigned at most once per scan.
            Observable.fromIterable(this.getData())
                    .filter(new Predicate<MultiItemEntity>() {
                        @Override
                        public boolean test(MultiItemEntity multiItemEntity) throws Exception {
                            return multiItemEntity.getItemType() == 0;
                        }
                    })
                    .takeLast(1)
                    .subscribe(new Consumer<MultiItemEntity>() {
                        @Override
                        public void accept(MultiItemEntity s) throws Exception {
                            lastbean= (LessonGroupbean) s;
                        }
                    });
        }
        return lastbean;
    }
}
