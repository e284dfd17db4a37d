/*
 * Supplies one banner row to a vlayout DelegateAdapter. A SingleLayoutHelper places the row, the
 * row inflates the banner layout, and binding hands the posters copied at construction to its
 * PosterBannerView.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The study tab's ad section: one banner row showing the tab's posters.
 */
public class AdInLearnAdapter extends DelegateAdapter.Adapter<AdInLearnAdapter.AdViewHolder> {
    private final Context mContext;
    /**
     * Own copy of the posters, so later changes to the list passed in don't reach the banner.
     */
    private final List<PosterBean> mPosters = new ArrayList<>();

    public AdInLearnAdapter(Context context, List<PosterBean> posters) {
        mContext = context;
        mPosters.addAll(posters);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type shared by the single row.
        return 3;
    }

    @Override
    public int getItemCount() {
        // Always one row, even with no posters; an empty list still goes to the banner view.
        return 1;
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.newbang_item_new_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        // Passes the whole list on each bind, so a rebound row shows the same posters.
        holder.bannerView.adapterBannerData(mPosters);
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        final PosterBannerView bannerView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.banner_view);
        }
    }
}
