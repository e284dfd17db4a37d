/*
 * Renders one section header row in a vlayout list, with a left title and a right label whose look
 * depends on its text. The constructor fixes the texts, the top margin in dp and the view type,
 * and setRightClickListener supplies the action that binding attaches. A right label equal to
 * refresh gets a refresh icon. One equal to more is replaced by the ivMore image, and any other
 * text shows plainly.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;

import unnamed.AppContextHolder;
import unnamed.DensityUtils;

public class StudyTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The right label is compared with these strings by equals to pick its style, so only an exact
     * match gets an icon variant.
     */
    private final String refresh = "换一换";
    private final String more = "更多";

    String left;
    String right;
    /**
     * Read only in onBindViewHolder, so it must be set before the row binds. A null value attaches
     * nothing.
     */
    public View.OnClickListener rightClickListener;
    int topMargin;
    int type;

    public StudyTitleAdapter(String left, String right, int topMargin, int type) {
        this.left = left;
        this.right = right;
        this.topMargin = topMargin;
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // The top margin is the constructor's dp value converted to px, so topMargin 10 gives
        // dp2px(10). The bottom margin is fixed at 20dp.
        singleLayoutHelper.setMargin(0, DensityUtils.dp2px(topMargin),
                0, DensityUtils.dp2px(20));
        singleLayoutHelper.setItemCount(1);
        return singleLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_study_hot_title, parent, false);
        return new RecylerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        RecylerViewHolder mHolder = (RecylerViewHolder) holder;
        if (refresh.equals(right)) {
            Drawable drawable = AppContextHolder.getContext().getResources().getDrawable(R.drawable.ic_radio_refresh);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // 18dp square first and the icon sits left of the text.
            drawable.setBounds(0, 0, DensityUtils.dp2px(18), DensityUtils.dp2px(18));
            mHolder.right.setCompoundDrawables(drawable, null, null, null);
            mHolder.right.setVisibility(View.VISIBLE);
            mHolder.ivMore.setVisibility(View.GONE);
            mHolder.right.setCompoundDrawablePadding(DensityUtils.dp2px(2));

        } else if (more.equals(right)) {
            // Clears any refresh icon from an earlier bind. The label is hidden, and ivMore takes
            // its place with the same listener.
            mHolder.right.setCompoundDrawables(null, null, null, null);
            mHolder.ivMore.setVisibility(View.VISIBLE);
            mHolder.right.setVisibility(View.GONE);
            mHolder.ivMore.setOnClickListener(rightClickListener);
        } else {
            // Visibility and drawables are reset explicitly, so a recycled holder does not keep
            // the refresh icon or a hidden label.
            mHolder.right.setVisibility(View.VISIBLE);
            mHolder.ivMore.setVisibility(View.GONE);
            mHolder.right.setCompoundDrawables(null, null, null, null);

        }
        mHolder.left.setText(left);
        mHolder.right.setText(right);
        if (rightClickListener != null) {
            mHolder.right.setOnClickListener(rightClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the constructor, so each header instance can share a view type with
        // others or keep its own.
        return type;
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    public static class RecylerViewHolder extends RecyclerView.ViewHolder {
        public TextView left, right;
        public ImageView ivMore;

        public RecylerViewHolder(@NonNull View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.tv_left);
            right = itemView.findViewById(R.id.tv_right);
            ivMore = itemView.findViewById(R.id.iv_more);
        }
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
