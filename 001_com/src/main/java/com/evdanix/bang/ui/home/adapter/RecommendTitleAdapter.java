/*
 * Renders one section-title row for a vlayout DelegateAdapter. Constructor arguments fix the left
 * text, whether the right-hand tappable area shows, the reported view type and the top and bottom
 * margins in dp. onCreateLayoutHelper turns the margins into pixels for a single-item layout, and
 * each bind copies the text, the visibility and the optional click listener onto the row.
 */
package com.evdanix.bang.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;
import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.DensityUtils;

public class RecommendTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private boolean showRight;

    /**
     * Returned as the view type for the one row, so each caller picks it per title.
     */
    private int mType;

    /**
     * Top margin in dp, converted with DensityUtils.dp2px only when the layout helper is built;
     * mBottom works the same way for the bottom.
     */
    private float mTop;

    private float mBottom;

    /**
     * Read only at bind time, so a listener set after the row is bound takes effect at the next
     * bind.
     */
    public View.OnClickListener rightClickListener;



    String left;
    String right;

    public RecommendTitleAdapter(String left, boolean showRight, int mType, float top, float bottom) {
        this.left =left;
        this.showRight =showRight;
        this.mType=mType;
        this.mTop =top;
        this.mBottom =bottom;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //对每个控件做相关设置
        RecylerViewHolder recylerViewHolder = (RecylerViewHolder) holder;

        recylerViewHolder.left.setText(left);
        // GONE rather than INVISIBLE, so a hidden right area takes no space in the row.
        recylerViewHolder.tv_right_layout.setVisibility(showRight ? View.VISIBLE : View.GONE);
        // When no listener is set, nothing here changes the listener the row's view already has.
        if (rightClickListener != null) {
            recylerViewHolder.tv_right_layout.setOnClickListener(rightClickListener);
        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        //设置当前view所在的位置的边界
        layoutHelper.setMargin(0, DensityUtils.dp2px(mTop), 0, DensityUtils.dp2px(mBottom));
        //设置当前布局的item个数
        layoutHelper.setItemCount(1);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_recommend_title, parent, false);
        return new RecylerViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Comes from the constructor, unlike the fixed types of the other adapters.
        return mType;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    static public class RecylerViewHolder extends RecyclerView.ViewHolder {

        public TextView left;
        public SimpleDraweeView right;
        public RelativeLayout tv_right_layout;

        public RecylerViewHolder(@NonNull View itemView) {
            super(itemView);
            left=(TextView) itemView.findViewById(R.id.tv_left);
            right=(SimpleDraweeView) itemView.findViewById(R.id.tv_right);
            tv_right_layout=(RelativeLayout) itemView.findViewById(R.id.tv_right_layout);
        }
    }
}
