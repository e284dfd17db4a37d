/*
 * Shows one flash-sale card in a vlayout list: cover image, course name, prices, a capped stock
 * count, and a progress bar that animates up to the sold percentage. setData stores the bean,
 * raises flag and refreshes. onBindViewHolder fills the card only while flag is set and then
 * clears it, so each setData produces one fill and later binds return without touching the views.
 * Tapping the card opens the book detail page for the bean's commodity id.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.learn.bean.StudyFlashPurBean;
import com.evdanix.bang.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import pay.freelogin.WapJumpUtils;

import unnamed.DensityUtils;

public class StudyFlashPurchaseAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * True between setData and the next bind; it limits the fill and the progress animation to
     * once per data update.
     */
    private boolean flag = false;

    private Context mContext;

    public StudyFlashPurchaseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newbang_item_study_flash_purchase, viewGroup, false);
        return new StudyFlashPurchaseAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Also covers binds that happen before setData, while studyFlashPurBean is still null.
        if (!flag){
            return;
        }
        StudyFlashPurchaseAdapterViewHolder holder = (StudyFlashPurchaseAdapterViewHolder) viewHolder;
        holder.header.setImageURI(AppUtils.resolvImageUrl(studyFlashPurBean.getCoverUrl()));
        // Caps the shown limit at 99999; for example, 120000 shows as 仅限99999套 and 300 shows as
        // 仅限300套.
        holder.num.setText("仅限"+(studyFlashPurBean.getPanicLimitNumbers() < 99999 ? studyFlashPurBean.getPanicLimitNumbers() : 99999)+"套");
        holder.course.setText(studyFlashPurBean.getName());
        holder.ex_seek_title.setText("已抢购 "+studyFlashPurBean.getSaleProgress());
        holder.money_now.setText(studyFlashPurBean.getCostPrice());
        holder.money_last.setText(String.valueOf(studyFlashPurBean.getOriginalPrice()));
        holder.layout.setOnClickListener(v -> {
            WapJumpUtils.jumpToBookDetail(mContext,String.valueOf(studyFlashPurBean.getCommodityId()),"");
        });
        // Drops the last character of saleProgress and parses the rest, then rounds up. For
        // "45.5%" this gives 45.5, then 45.5 after /100*100, then 46 after ceil. The bar then
        // animates from 0 to 46 over 650 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0,(int)Math.ceil(Float.valueOf(studyFlashPurBean.getSaleProgress().substring(0,studyFlashPurBean.getSaleProgress().length()-1))/100*100)).setDuration(650);
        animator.addUpdateListener(animation -> holder.ex_seek.setProgress((int)animation.getAnimatedValue()));
        animator.start();
        flag = false;
    }

    @Override
    public int getItemCount() {
        // Always one row, even before setData; that row stays unfilled until data arrives.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Single column with 16 dp of padding on the left and right and none above or below.
        MarginLayoutHelper helper = new LinearLayoutHelper();
        helper.setPadding(DensityUtils.dp2px(16),0, DensityUtils.dp2px(16),0);
        return helper;
    }

    public static class StudyFlashPurchaseAdapterViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView header;
        TextView course;
        TextView money_now;
        TextView money_last;
        TextView gobuy;
        ProgressBar ex_seek;
        TextView ex_seek_title;
        TextView num;
        ConstraintLayout layout;

        public StudyFlashPurchaseAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            course = itemView.findViewById(R.id.course);
            money_now = itemView.findViewById(R.id.money_now);
            money_last = itemView.findViewById(R.id.money_last);
            gobuy = itemView.findViewById(R.id.gobuy);
            ex_seek = itemView.findViewById(R.id.ex_seek);
            ex_seek_title = itemView.findViewById(R.id.ex_seek_title);
            num = itemView.findViewById(R.id.num);
            layout = itemView.findViewById(R.id.layout);
        }
    }


    /**
     * Data for the single card; null until setData is first called.
     */
    private StudyFlashPurBean studyFlashPurBean;

    public void setData(StudyFlashPurBean studyFlashPurBean) {
        flag = true;
        this.studyFlashPurBean = studyFlashPurBean;
        notifyDataSetChanged();
    }
}
