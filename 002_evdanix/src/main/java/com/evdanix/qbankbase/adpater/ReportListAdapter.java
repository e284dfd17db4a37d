/*
 * Lists a paper's question groups in a RecyclerView, one row per group, each with a group name and
 * a GridView backed by a ReportGridAdapter in report mode. The row height is set from the number
 * of cells, five to a row, plus a fixed allowance for the name area. getItemViewType returns the
 * position, so every row is its own view type and a holder is only ever reused for the same
 * position.
 */
package com.evdanix.qbankbase.adpater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.library.duia_utils.StringUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter {

    private ArrayList<TitleGroup> groups;
    private Context context;
    private int displayMode;

    public ReportListAdapter(ArrayList<TitleGroup> groups, Context context,int displayMode) {
        super();
        this.groups = groups;
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qbank_item_answerreport, parent, false);
        return new ReportGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupView(holder, position);
    }


    /**
     * A distinct type per position means the row settings changed in bindGroupView, such as a
     * hidden name or end line, are never carried over to another group's row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return groups != null && groups.size() > 0 ? groups.size() : 0;
    }

    //init report adapter
    public void bindGroupView(RecyclerView.ViewHolder holder, final int position) {
        if (groups != null && groups.size() > 0 && groups.get(position) != null) {
            if (!StringUtil.isNull(groups.get(position).getTitleGroupName())) {
                ((ReportGroupViewHolder) holder).getNameView().setText(groups.get(position).getTitleGroupName());
            }
        }
        List<Title> titles = null;
        List<Title> gridTitles = new ArrayList<>();
        if(groups.size() > position){
            titles = groups.get(position).getTitles();
        }
        if (titles != null) {
            // Same flattening as ReportGridAdapter: sub-questions of a template-4 question take
            // its place, and one with no sub-questions stays as a single cell.
            for (int j = 0; j < titles.size(); j++) {
                if (titles.get(j).getTitleTemplate() == 4) {
                    //绑定子题
                    if (titles.get(j).getDataTitles() != null && titles.get(j).getDataTitles().size() > 0) {
                        gridTitles.addAll(titles.get(j).getDataTitles());
                    } else {
                        gridTitles.add(titles.get(j));
                    }
                } else {
                    gridTitles.add(titles.get(j));
                }
            }
        }
        // Rounds up to whole rows of five. For example, 12 cells give 2 full rows plus a remainder
        // of 2, so 3 rows.
        int rowCount = gridTitles.size() / 5;
        if (gridTitles.size() % 5 > 0) {
            rowCount++;
        }
        int titleHeight = 0;
        // Rows are 40dp each, with 20dp gaps between them. For example, 3 rows give 3*40 + 2*20 =
        // 160dp, 1 row gives 40dp and an empty group gives 0.
        if (rowCount > 1) {
            int linegap = (rowCount - 1) * ScreenUtil.dip2px(context, 20);
            titleHeight = linegap + rowCount * ScreenUtil.dip2px(context, 40);
        } else {
            titleHeight = rowCount * ScreenUtil.dip2px(context, 40);
        }
        // The first row is 30dp shorter when its grid is taller than 30dp, so 160dp becomes 130dp.
        // A single row of 40dp becomes 10dp.
        if (position == 0 && titleHeight > ScreenUtil.dip2px(context, 30)) {
            titleHeight = titleHeight - ScreenUtil.dip2px(context, 30);
        }
        // With a name, 110dp is added for the header area. Without one, the name view is hidden
        // and only 90dp is added.
        if (!StringUtil.isNull(groups.get(position).getTitleGroupName())) {
            ((ReportGroupViewHolder) holder).getContainer().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight + ScreenUtil.dip2px(context, 110)));
        } else {
            ((ReportGroupViewHolder) holder).getNameView().setVisibility(View.GONE);
            ((ReportGroupViewHolder) holder).getContainer().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight + ScreenUtil.dip2px(context, 90)));
        }
        ((ReportGroupViewHolder) holder).getGridView().setAdapter(new ReportGridAdapter(context, groups, groups.get(position), true, null, 0,displayMode));
        if(position == 0){
            ((ReportGroupViewHolder) holder).getEndLine().setVisibility(View.GONE);
        }
    }

    public class ReportGroupViewHolder extends RecyclerView.ViewHolder {
        private GridView gridView;
        private TextView nameView;
        private View itemView;
        private View endLine;

        public ReportGroupViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            gridView = itemView.findViewById(R.id.report_girdview);
            nameView = itemView.findViewById(R.id.textTitle);
            endLine = itemView.findViewById(R.id.endLine);
        }

        public GridView getGridView() {
            return gridView;
        }

        public View getContainer() {
            return itemView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public View getEndLine(){
            return endLine;
        }
    }
}
