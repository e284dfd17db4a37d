/*
 * Keeps its own list of topics and draws one row per entry: an optional picture from the first
 * image, the title and the author's name. setList either replaces or appends entries and then
 * redraws every row. A tap on a row opens that topic through LunTanAppUtils, using the id and
 * title of the entry bound to it.
 */
package com.evdanix.bang.ui.examinalbum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.R;
import com.evdanix.bang.entity.resentity.PostGeneralBean;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a compilation's detail page: picture, title and author; a row opens the topic.
 */
public class ExaminalbumTopicAdapter extends RecyclerView.Adapter<ExaminalbumTopicAdapter.TopicViewHolder> {
    private final Context mContext;
    /**
     * The adapter owns this list. setList copies entries into it, so later changes to the caller's
     * list only show after setList is called again.
     */
    private final List<PostGeneralBean> mList = new ArrayList<>();

    public ExaminalbumTopicAdapter(Context context) {
        mContext = context;
    }

    /** "loadMore" appends the page; any other event ("normal", "refresh") replaces the list. */
    public void setList(List<PostGeneralBean> list, String event) {
        if (!"loadMore".equals(event)) {
            // Example: after a 10-row "normal" load, a "loadMore" of 10 gives 20 rows, while a
            // "refresh" of 10 goes back to 10 rows.
            mList.clear();
        }
        mList.addAll(list);
        // Rebinds every row, even when only one page was appended.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_compilation_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        PostGeneralBean bean = mList.get(position);
        // A null or empty image list hides the picture with GONE, so the row closes up the space;
        // only the first image is ever shown.
        boolean hasPic = bean.getImgs() != null && !bean.getImgs().isEmpty();
        holder.pic.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        if (hasPic) {
            // Image addresses pass through AppUtils.resolvImageUrl before the view loads them.
            holder.pic.setImageURI(AppUtils.resolvImageUrl(bean.getImgs().get(0)));
        }
        holder.title.setText(bean.getTitle());
        // A topic without a user shows an empty author instead of failing on null.
        holder.autor.setText(bean.getUser() == null ? "" : bean.getUser().getUsername());
        // The listener is set again on every bind, so a recycled row opens the topic now bound to
        // it, not the one it showed before.
        holder.itemView.setOnClickListener(v -> LunTanAppUtils.openTopicDetail(mContext, bean.getId(), bean.getTitle()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up its three views once when the row is created, so binding does not search the layout
     * again.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView pic;
        final TextView title;
        final TextView autor;

        TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.ex_pic);
            title = itemView.findViewById(R.id.title);
            autor = itemView.findViewById(R.id.autor);
        }
    }
}
