/*
 * Shows a vlayout DelegateAdapter section of topic cards in a linear layout. setList fills the
 * adapter's own copy of the list. Each bind shows the first image, or clears the picture when
 * there is none, and the title. A tap hands the topic's id and title to
 * LunTanAppUtils.openTopicDetail.
 */
package com.evdanix.bang.ui.home.adapter;

import android.content.Context;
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
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's latest activities ("最新活动"): picture and title per activity topic; a card opens
 * the topic with its activity state.
 */
public class ExerciseAdapter extends DelegateAdapter.Adapter<ExerciseAdapter.ExerciseViewHolder> {
    private final Context mContext;
    /**
     * Owned by the adapter and filled only by copying in setList.
     */
    private final List<PostGeneralBean> mList = new ArrayList<>();

    public ExerciseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces every entry and redraws the section. The list must not be null, because addAll
     * reads it.
     */
    public void setList(List<PostGeneralBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * vlayout asks each delegate adapter for its layout helper. A LinearLayoutHelper stacks this
     * section's cards one under another.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_home_exercise, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseViewHolder holder, int position) {
        PostGeneralBean bean = mList.get(position);
        // Only the first image is shown. A null or empty image list falls through to the else
        // branch.
        if (bean.getImgs() != null && !bean.getImgs().isEmpty()) {
            holder.pic.setImageURI(AppUtils.resolvImageUrl(bean.getImgs().get(0)));
        } else {
            // Clearing matters because holders are recycled: without it, a card with no images
            // would keep the previous card's picture. The cast selects the String overload of
            // setImageURI.
            holder.pic.setImageURI((String) null);
        }
        holder.title.setText(bean.getTitle());
        // A fresh listener is set on each bind, so it always captures the bean for this position.
        holder.itemView.setOnClickListener(v -> LunTanAppUtils.openTopicDetail(mContext, bean.getId(), bean.getTitle()));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row returns type 4, so all rows here share one kind of holder. The other sections
        // shown use types 1 and 8.
        return 4;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ExerciseViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView pic;
        final TextView title;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        ExerciseViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.ex_pic);
            title = itemView.findViewById(R.id.title);
        }
    }
}
