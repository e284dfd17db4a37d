/*
 * Shows lesson entries as a vertical vlayout section. The host fills the list returned by
 * getResLessonBeans. Binding sets the cover, title and subtitle of each row, and a tap opens
 * LessonDetailActivity with the tapped bean attached. setActivity must be called before any row is
 * tapped, because the click handler starts the new screen from that stored Activity.
 */
package com.evdanix.bang.ui.radio.adapter.itemAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.entity.resentity.ResLessonBean;
import com.evdanix.bang.ui.radio.LessonDetailActivity;
import com.evdanix.bang.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class LessonAdapter extends DelegateAdapter.Adapter<LessonAdapter.LessonRecylerViewHolder> {
    /**
     * This is the same live list that getResLessonBeans hands out, so callers add to it directly
     * and then notify the adapter.
     */
    private List<ResLessonBean> mResLessonBeans = new ArrayList<>();
    private Activity mActivity;
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Leaves a 25dp gap between successive rows.
        linearLayoutHelper.setDividerHeight(DensityUtils.dp2px(25.0f));
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type. It differs from the 4 and 3 used by the other section
        // adapters, so recycled holders are not shared across sections.
        return 12;
    }

    @NonNull
    @Override
    public LessonRecylerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_lesson,parent,false);
        return new LessonRecylerViewHolder(view);
    }

    @Override
    protected void onBindViewHolderWithOffset(LessonRecylerViewHolder holder, final int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        final ResLessonBean resLessonBean = mResLessonBeans.get(position);
        holder.ivCover.setImageURI(AppUtils.getImageUrl()+resLessonBean.getDetailUrl());
        holder.tvname.setText(resLessonBean.getTitle());
        holder.tvdesc.setText(resLessonBean.getSecondTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LessonDetailActivity.class);
                // The bean travels as an intent extra under this key, so ResLessonBean must be
                // Parcelable or Serializable.
                intent.putExtra("EXTRA_PARCELABLE_DATA",resLessonBean );
                mActivity.startActivity(intent);
            }
        });
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mResLessonBeans.size();
    }

    public List<ResLessonBean> getResLessonBeans() {
        return mResLessonBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull LessonRecylerViewHolder holder, int position) {
    }

    public static class LessonRecylerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivCover;
        TextView tvname,tvdesc;
        public LessonRecylerViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvname = itemView.findViewById(R.id.tv_name);
            tvdesc = itemView.findViewById(R.id.tv_desc);
        }
    }

}
