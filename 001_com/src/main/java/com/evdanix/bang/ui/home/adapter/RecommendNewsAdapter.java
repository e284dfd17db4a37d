/*
 * Shows a vlayout DelegateAdapter section with one title row per topic in a linear layout, filled
 * from the adapter's own copy of the list passed to setList. Tapping a row hands the topic's id
 * and title to LunTanAppUtils.openTopicDetail.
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
import com.evdanix.bang.utils.LunTanAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's recommended news ("帮主推荐"): one title row per topic; a row opens the topic.
 */
public class RecommendNewsAdapter extends DelegateAdapter.Adapter<RecommendNewsAdapter.NewsViewHolder> {
    private final Context mContext;
    /**
     * Owned by the adapter and filled only by copying in setList.
     */
    private final List<PostGeneralBean> mList = new ArrayList<>();

    public RecommendNewsAdapter(Context context) {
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

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Stacks this section's rows one under another within the vlayout list.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_home_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        PostGeneralBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        // Set on every bind, so a recycled row never keeps the previous topic's listener.
        holder.itemView.setOnClickListener(v -> LunTanAppUtils.openTopicDetail(mContext, bean.getId(), bean.getTitle()));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 1, so they all share one holder kind. The other sections shown use
        // types 4 and 8.
        return 1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        /**
         * The title view is looked up once per holder and reused on every bind.
         */
        NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
