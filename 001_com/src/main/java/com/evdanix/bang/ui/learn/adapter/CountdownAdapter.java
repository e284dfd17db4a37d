/*
 * Shows one exam countdown card inside a vlayout DelegateAdapter list, filled from the exam-date
 * bean passed to the constructor. The single item uses a SingleLayoutHelper with right padding,
 * and binding shows the days interval and exam name only while the bean's hide flag is 0.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.entity.resentity.ResExamDateBean;

import unnamed.DensityUtils;

public class CountdownAdapter extends DelegateAdapter.Adapter<CountdownAdapter.CountDownViewHolder> {

    /**
     * Set only by the constructor and may be null; a null bean makes binding leave the inflated
     * layout as it is.
     */
    private ResExamDateBean resExamDateBean;

    public CountdownAdapter(ResExamDateBean resExamDateBean) {
        this.resExamDateBean = resExamDateBean;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Padding order is left, top, right, bottom, so only the right edge gets 16dp, converted
        // from dp to pixels.
        layoutHelper.setPadding(0, 0, DensityUtils.dp2px(16), 0);
        return layoutHelper;
    }

    @NonNull
    @Override
    public CountDownViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountDownViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newbang_item_countdown, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull CountDownViewHolder holder, int position) {
        if (resExamDateBean != null) {
            // Only a flag of exactly 0 shows the card; any other value sets it to GONE so it takes
            // no space in the list.
            if (resExamDateBean.getIsHide() == 0) {
                holder.itemView.setVisibility(View.VISIBLE);
                // Appending an empty string turns the interval into text before it is passed to
                // setText.
                holder.time.setText(resExamDateBean.getExamDaysInterval() + "");
                holder.tvexamname.setText(resExamDateBean.getExamName());
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

        }
    }

    public static class CountDownViewHolder extends RecyclerView.ViewHolder {
        TextView time;//考试时间
        TextView tvexamname;//考试名称

        public CountDownViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_countdown_time);
            tvexamname = itemView.findViewById(R.id.tv_exam_name);
        }
    }

}
