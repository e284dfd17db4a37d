/*
 * Shows radio programmes as a three-column vlayout grid. setDatas copies the new list and
 * refreshes. Binding fills the cover, title and listen count. A tap passes the audio URL, cover
 * URL, title, listen count and id to the voice player, which is started from the Activity given to
 * the constructor. After starting playback, it adds one to the local listen count and rebinds that
 * cell.
 */
package com.evdanix.bang.ui.radio.adapter.itemAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.entity.resentity.ResRadioBean;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class RadioItemAdapter extends DelegateAdapter.Adapter<RadioItemAdapter.RecylerViewHolder> {

    private List<ResRadioBean> datas = new ArrayList<>();
    private Activity activity;
    public RadioItemAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns with autoExpand off, so a short last row keeps the normal cell width. For
        // example, 4 items give a full row of 3, then 1 cell at one-third width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMargin(0,0,0,0);
        // Leaves a 25dp vertical gap between grid rows.
        gridLayoutHelper.setVGap(DensityUtils.dp2px(25.0f));
        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell gets type 3, distinct from the 12 and 4 of the other section adapters, so
        // holders are not recycled across sections.
        return 3;
    }

    @NonNull
    @Override
    public RecylerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_radio,parent,false);
        return new RecylerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces the contents in place, copying the caller's list rather than keeping it, and
     * redraws the whole grid.
     */
    public void setDatas(List<ResRadioBean> datalist){
        datas.clear();
        datas.addAll(datalist);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecylerViewHolder holder, final int position) {
        ResRadioBean bean = datas.get(position);
        holder.ivCover.setImageURI(AppUtils.getImageUrl()+bean.getCoverUrl());
        holder.tvName.setText(bean.getTitle());
        holder.tvNum.setText(bean.getListenNumStr()+"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global player URL is set first. The player screen then starts with the same
                // file URL and the programme id.
                LunTanAppUtils.setVoicePlayUrl(AppUtils.getImageUrl() + datas.get(position).getFileUrl());
                LunTanAppUtils.startVoicePlayActivityWithTopicId(activity, AppUtils.getImageUrl() + datas.get(position).getCoverUrl(),
                        AppUtils.getImageUrl() + datas.get(position).getFileUrl(), datas.get(position).getTitle(),
                        datas.get(position).getListenNum(),datas.get(position).getId());
                // Adds one to the stored listen count, and notifyItemChanged then rebinds only
                // this cell.
                datas.get(position).setListenNum(datas.get(position).getListenNum() + 1);
                notifyItemChanged(position);
            }
        });
    }
    public static class RecylerViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivCover;
        public TextView tvName, tvNum;

        public RecylerViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_radio_name);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
