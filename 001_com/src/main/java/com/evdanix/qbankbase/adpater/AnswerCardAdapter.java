/*
 * Builds the answer card in code: each RecyclerView item is one group, a vertical LinearLayout
 * with the group name above a six-column GridLayout of cells. Cell numbers run on across groups,
 * so each bind first counts the earlier groups' cells with firstNumberOf, which uses the same skip
 * and expand rules as the bind loop. A tap posts a sticky EventAnswerResult and finishes the
 * hosting Activity.
 */
package com.evdanix.qbankbase.adpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The answer card: per group its name and a grid of numbered cells, one per title (material
 * titles count their sub-titles). A cell shows whether the title is answered (tikaType 0) or
 * right / wrong (other types); a tap goes back to the answering screen at that title.
 */
public class AnswerCardAdapter extends RecyclerView.Adapter<AnswerCardAdapter.GroupHolder> {

    private static final int COLUMNS = 6;

    private final ArrayList<TitleGroup> groups;
    private final Context context;
    private final int tikaType;

    public AnswerCardAdapter(ArrayList<TitleGroup> groups, Context context, int tikaType) {
        // A null list becomes an empty one; a given list is kept by reference, not copied.
        this.groups = groups == null ? new ArrayList<TitleGroup>() : groups;
        this.context = context;
        this.tikaType = tikaType;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        GridLayout grid = new GridLayout(parent.getContext());
        grid.setColumnCount(COLUMNS);
        root.addView(name);
        root.addView(grid);
        return new GroupHolder(root, name, grid);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        TitleGroup group = groups.get(position);
        holder.name.setText(group.getTitleGroupName() == null ? "" : group.getTitleGroupName());
        // Recycled holders still hold the previous group's cells, which would otherwise pile up.
        holder.grid.removeAllViews();
        // With the pre-increment below, 5 earlier cells make the first cell here number 6.
        int number = firstNumberOf(position);
        if (group.getTitles() == null) {
            return;
        }
        for (Title title : group.getTitles()) {
            // Titles with id -9 get no cell and no number, and firstNumberOf skips them too.
            if (title.getTitleId() == -9) {
                continue;
            }
            // Each sub-title gets its own cell and its own state colour but jumps to the parent's
            // id; a template-4 title without sub-titles gets one cell.
            if (title.getTitleTemplate() == 4 && title.getDataTitles() != null && !title.getDataTitles().isEmpty()) {
                for (Title sub : title.getDataTitles()) {
                    holder.grid.addView(cell(++number, sub, title.getTitleId()));
                }
            } else {
                holder.grid.addView(cell(++number, title, title.getTitleId()));
            }
        }
    }

    /**
     * Example: a group of three plain titles and one template-4 title with two sub-titles counts 3
     * + 2 = 5. These rules must match onBindViewHolder's, or numbering breaks across groups.
     */
    private int firstNumberOf(int groupPosition) {
        int n = 0;
        for (int i = 0; i < groupPosition; i++) {
            if (groups.get(i).getTitles() == null) {
                continue;
            }
            for (Title t : groups.get(i).getTitles()) {
                if (t.getTitleId() == -9) {
                    continue;
                }
                n += t.getTitleTemplate() == 4 && t.getDataTitles() != null && !t.getDataTitles().isEmpty()
                        ? t.getDataTitles().size() : 1;
            }
        }
        return n;
    }

    private View cell(int number, Title title, final int jumpTitleId) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(number));
        // Cells are 40 dp square, which is 80 px at density 2.0.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        cell.setLayoutParams(lp);
        cell.setTextColor(colorOf(title));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sticky, so EventBus keeps it for the answering screen even if that
                // screen subscribes after this one closes.
                EventBus.getDefault().postSticky(new EventAnswerResult(1, jumpTitleId));
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        return cell;
    }

    private int colorOf(Title title) {
        int state = title.getTitleState();
        // With tikaType 0, or state 5, only state -1 is gray; otherwise state 0 gets #FF2ECC71,
        // state 1 red and any other state gray.
        if (tikaType == 0 || state == 5) {
            return state == -1 ? Color.GRAY : Color.parseColor("#FF2ECC71");
        }
        if (state == 0) {
            return Color.parseColor("#FF2ECC71");
        } else if (state == 1) {
            return Color.RED;
        }
        return Color.GRAY;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final GridLayout grid;

        GroupHolder(View itemView, TextView name, GridLayout grid) {
            super(itemView);
            this.name = name;
            this.grid = grid;
        }
    }
}
