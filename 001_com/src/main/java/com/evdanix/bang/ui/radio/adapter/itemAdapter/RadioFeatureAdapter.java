/*
 * Lists album compilations as a vertical vlayout section. Each row shows the cover, title,
 * description and a listener count label. A tap opens AlbumDetailActivity from whatever activity
 * AppManager reports as current, passing the CompilationBean in a Bundle. setDatas stores the
 * caller's list itself, so edits to that list appear once the adapter is notified.
 */
package com.evdanix.bang.ui.radio.adapter.itemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.allen.library.SuperButton;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bang.ui.radio.AlbumDetailActivity;
import com.evdanix.bang.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppManager;
import unnamed.DensityUtils;

public class RadioFeatureAdapter extends DelegateAdapter.Adapter<RadioFeatureAdapter.RecylerViewHolder> {
    private List<CompilationBean> datas = new ArrayList<>();
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0,0,0,0);
        // Leaves 25dp between rows, and the line above sets no outer margin.
        linearLayoutHelper.setDividerHeight(DensityUtils.dp2px(25.0f));
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets type 4, distinct from the 12 and 3 of the other section adapters, so
        // holders are not recycled across sections.
        return 4;
    }

    @NonNull
    @Override
    public RecylerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_radio_album,parent,false);
        return new RecylerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Guards against null because setDatas can store a null list.
        return datas == null ? 0:datas.size();
    }

    public List<CompilationBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the given reference without copying it and without notifying, so the view changes only
     * after the adapter is notified.
     */
    public void setDatas(List<CompilationBean> datas) {
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(@NonNull RecylerViewHolder holder, int position) {
        final CompilationBean compilationBean = datas.get(position);
        holder.ivCover.setImageURI(AppUtils.getImageUrl()+compilationBean.getListImgUrl());
        holder.tvName.setText(compilationBean.getTitle());
        holder.tv_desc.setText(compilationBean.getDescription());
        // Appends the fixed suffix 人听过 ("people have listened") to the count string.
        holder.mSuperButton.setText(compilationBean.getListenNumStr()+"人听过");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity is looked up at click time, so no Context needs to be
                // stored in the adapter.
                Intent intent = new Intent(AppManager.getAppManager().currentActivity(), AlbumDetailActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable requires CompilationBean to implement Serializable.
                bundle.putSerializable("EXTRA_PARCELABLE_DATA", compilationBean);
                intent.putExtras(bundle);
                AppManager.getAppManager().currentActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecylerViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public static class RecylerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivCover;
        SuperButton mSuperButton;
        TextView tvName,tv_desc;
        public RecylerViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView. findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            // The listener count label is a SuperButton, found by the tv_num id.
            mSuperButton = itemView.findViewById(R.id.tv_num);
        }
    }
}
