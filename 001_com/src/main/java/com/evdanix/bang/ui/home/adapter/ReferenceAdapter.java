/*
 * Shows compilation beans as a three-column grid inside a vlayout DelegateAdapter, one cell per
 * bean, and opens ExaminalbumDetailActivity with the bean's id when a cell is tapped. setList
 * replaces the list and notifies, and clearData empties it and notifies. getItemCount follows the
 * list size, so an empty list draws no cells.
 */
package com.evdanix.bang.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.examinalbum.ExaminalbumDetailActivity;
import com.evdanix.bang.ui.home.bean.CompilationBean;
import com.evdanix.bang.utils.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class ReferenceAdapter extends DelegateAdapter.Adapter<ReferenceAdapter.ReferenceViewHolder> {

    private Context mContext = null;

    /**
     * Filled only through setList, which copies the elements into this list.
     */
    private List<CompilationBean> mList = new ArrayList<>();

    public ReferenceAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ReferenceViewHolder holder, int position) {

        holder.pic.setImageURI(AppUtils.resolvImageUrl(mList.get(position).getListImgUrl()));
        // TextUtils.isEmpty is true for null or "", and either hides the badge, so a recycled cell
        // never keeps the previous bean's label.
        if (TextUtils.isEmpty(mList.get(position).getLabel())) {
            holder.must.setVisibility(View.GONE);
        } else {
            holder.must.setVisibility(View.VISIBLE);
            holder.must.setText(mList.get(position).getLabel());
        }
        holder.title.setText(mList.get(position).getTitle());
        // The count is formatted by AppUtils.dealWithNum and wrapped between "共" and "篇".
        holder.autor.setText("共" + AppUtils.dealWithNum(mList.get(position).getTopicNum()) + "篇");

        // The listener captures this bind's position and passes the bean's id under the key
        // exam_compilationId.
        holder.constraint_layout.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ExaminalbumDetailActivity.class);
            intent.putExtra("exam_compilationId", mList.get(position).getId());
            mContext.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public ReferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_home_reference, parent, false);
        return new ReferenceViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        // With auto-expand off, a short last row keeps normal cell width: 4 beans give a full row
        // of 3 and one cell a third wide.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMargin(0, 0, 0, 0);
        // The 8dp gap is horizontal only; no vertical gap is set.
        gridLayoutHelper.setHGap(DensityUtils.dp2px(8.0F));
        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public int getItemCount() {
        // Follows the list size, unlike the single-item adapters in this package.
        return mList.size();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    static public class ReferenceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraint_layout;
        SimpleDraweeView pic;
        TextView must;
        TextView title;
        TextView autor;

        public ReferenceViewHolder(@NonNull View itemView) {
            super(itemView);
            constraint_layout = (ConstraintLayout) itemView.findViewById(R.id.constraint_layout);
            pic = (SimpleDraweeView) itemView.findViewById(R.id.ex_pic);
            must = (TextView) itemView.findViewById(R.id.must);
            title = (TextView) itemView.findViewById(R.id.title);
            autor = (TextView) itemView.findViewById(R.id.autor);

        }
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen; a null list throws
     * from addAll.
     */
    public void setList(List<CompilationBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
