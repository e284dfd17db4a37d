/*
 * Hosts a single ThreeInOneView row in a vlayout DelegateAdapter and gives outside code two ways
 * to refresh it. onBindViewHolder only records the bound holder, with no data to copy. update and
 * updatePublicClass then call refresh or publicClassRefresh on that holder's view, and both do
 * nothing until a bind has happened.
 */
package com.evdanix.bang.ui.home.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.three_in_one.ui.ThreeInOneView;

import unnamed.DensityUtils;

public class RecommendTriadAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Last bound holder; both refresh methods reach the view through it.
     */
    RecylerViewHolder holder = null;

    private int mType = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The instanceof check keeps a holder of another type from replacing the stored one.
        if (holder instanceof RecylerViewHolder) {
            this.holder = (RecylerViewHolder) holder;
        }


    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        //设置当前view所在的位置的边界
        layoutHelper.setMargin(0, DensityUtils.dp2px(12.0F), 0, DensityUtils.dp2px(0.0F));
        //设置当前布局的item个数
        layoutHelper.setItemCount(1);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_triad, parent, false);
        return new RecylerViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    @Override
    public int getItemCount() {
        // Always one row holding the three-in-one view.
        return 1;
    }


    static public class RecylerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per holder; the refresh methods call it through the stored holder.
         */
        ThreeInOneView inOneView = null;

        public RecylerViewHolder(@NonNull View itemView) {
            super(itemView);
            inOneView = itemView.findViewById(R.id.three_in_one_view);
        }
    }

    public void update() {
        if (holder != null) {
            Log.e("RecommDAdatper", "update refresh Triad");
            holder.inOneView.refresh();
        }
    }

    public void updatePublicClass(){
        if (holder != null) {
            Log.e("RecommDAdatper", "updatePublicClass update refresh Triad");
            holder.inOneView.publicClassRefresh();
        }
    }
}
