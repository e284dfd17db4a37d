/*
 * Feeds a single vlayout card that lists radios. setDatas copies the given list into the adapter's
 * own list and asks for a rebind. onBindViewHolder then rebuilds the card's rows from that list,
 * one inflated row per entry showing its rank, title and listen count. Tapping a row stores the
 * radio's file URL as the play URL and then opens the voice player with that radio's details.
 */
package com.evdanix.bang.ui.radio.adapter.itemAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.entity.resentity.ResRadioBean;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio tab's trend chart ("趋势榜"): one card listing the newest popular radios in rank order;
 * tapping a row plays that radio.
 */
public class TopAdapter extends DelegateAdapter.Adapter<TopAdapter.TopViewHolder> {
    private final Activity activity;
    private final List<ResRadioBean> datas = new ArrayList<>();

    public TopAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears before copying, so repeated calls replace the rows rather than append to them. An
     * empty list leaves the card with no rows, and a null list makes addAll throw.
     */
    public void setDatas(List<ResRadioBean> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    /**
     * Always one item, the card itself, even with no data. The entries become child rows inside
     * the card, not RecyclerView items.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_radio_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopViewHolder holder, int position) {
        // The holder can be bound again after setDatas or on reuse, so the old rows are dropped
        // first; otherwise they would stack up under the new ones.
        holder.list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        // Ranks count from 1 in list order: the third entry, i = 2, shows 3.
        for (int i = 0; i < datas.size(); i++) {
            final ResRadioBean bean = datas.get(i);
            View row = inflater.inflate(R.layout.newbang_item_radio_top_row, holder.list, false);
            ((TextView) row.findViewById(R.id.tv_rank)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.tv_radio_name)).setText(bean.getTitle());
            ((TextView) row.findViewById(R.id.tv_num)).setText(bean.getListenNumStr());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bean paths are put after the picture host for both the audio and the cover.
                    // The play URL is set before the player is started.
                    LunTanAppUtils.setVoicePlayUrl(AppUtils.getImageUrl() + bean.getFileUrl());
                    LunTanAppUtils.startVoicePlayActivityWithTopicId(activity, AppUtils.getImageUrl() + bean.getCoverUrl(),
                            AppUtils.getImageUrl() + bean.getFileUrl(), bean.getTitle(), bean.getListenNum(), bean.getId());
                }
            });
            holder.list.addView(row);
        }
    }

    public static class TopViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout list;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.ll_top_list);
        }
    }
}
