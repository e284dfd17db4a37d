/*
 * Keeps its own copy of the compilation list passed to setList and binds each entry to a card
 * showing the picture resolved by AppUtils.resolvImageUrl and the title. Tapping a card starts
 * WeeklySelectionDetailActivity with the compilation's id under the "compilationId" extra.
 */
package com.evdanix.bang.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.R;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bang.ui.weeklyselection.WeeklySelectionDetailActivity;
import com.evdanix.bang.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's weekly selections, one card each in a horizontal row; a card opens the
 * selection's detail page.
 */
public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {
    private final Context mContext;
    /**
     * The adapter owns this list: setList copies the entries in, so later changes to the caller's
     * list stay off screen until setList runs again.
     */
    private final List<CompilationBean> mList = new ArrayList<>();

    public ChoiceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces every entry, then redraws the whole row. The list must not be null, because addAll
     * reads it.
     */
    public void setList(List<CompilationBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the item's layout params are worked out, but attachToRoot is
        // false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_home_choice, parent, false);
        return new ChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {
        CompilationBean bean = mList.get(position);
        holder.pic.setImageURI(AppUtils.resolvImageUrl(bean.getListImgUrl()));
        holder.title.setText(bean.getTitle());
        // The listener is set on every bind, so a recycled holder drops the previous card's
        // listener and captures this position's bean.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WeeklySelectionDetailActivity.class);
            // getId returns a long, so the id travels as a long extra.
            intent.putExtra("compilationId", bean.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView pic;
        final TextView title;

        /**
         * Looks the views up once per holder; every later bind reuses them.
         */
        ChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.ex_pic);
            title = itemView.findViewById(R.id.title);
        }
    }
}
