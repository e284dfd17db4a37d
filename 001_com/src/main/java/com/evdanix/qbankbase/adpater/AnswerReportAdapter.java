/*
 * Flattens the report into one list of plain vertical LinearLayouts that are filled with TextViews
 * at bind time. Position 0 is the head, the next points.size() positions are knowledge points, and
 * the rest are title groups. The constructor copies the points and groups into its own lists, so
 * counts and positions stay fixed for the adapter's life. Tapping a title starts
 * QbankAnswerActivity by class name in report-analysis mode, passing the paper source, the user
 * paper number and the title id to jump to.
 */
package com.evdanix.qbankbase.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReportAI;
import com.evdanix.qbankbase.bean.TitlesStatistic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The AI homework report: a head with the score, then the knowledge points with their mastery,
 * then per group the titles answered right or wrong; a title opens its analysis.
 */
public class AnswerReportAdapter extends RecyclerView.Adapter<AnswerReportAdapter.Holder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_POINT = 1;
    private static final int TYPE_GROUP = 2;

    private final TitlesStatistic<TitleGroup> statistic;
    private final TitlesReportAI report;
    private final int paperSource;
    private final Context context;
    private final String userPaperNumber;
    private final Map classInfo;
    private final List pointIds;
    private final List<TitlesReportAI.Point> points = new ArrayList<>();
    private final List<TitleGroup> groups = new ArrayList<>();

    public AnswerReportAdapter(TitlesStatistic<TitleGroup> statistic, TitlesReportAI report, int paperSource, Context context,
                               String userPaperNumber, Map classInfo, List pointIds) {
        this.statistic = statistic;
        this.report = report;
        this.paperSource = paperSource;
        this.context = context;
        this.userPaperNumber = userPaperNumber;
        this.classInfo = classInfo;
        this.pointIds = pointIds;
        // A missing report or statistic just leaves that section empty; with both missing, the
        // count is 1, the head alone.
        if (report != null && report.getPoints() != null) {
            points.addAll(report.getPoints());
        }
        if (statistic != null && statistic.getAs() != null) {
            groups.addAll(statistic.getAs());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        // Example: with 3 points, positions 1 to 3 are points and positions from 4 on are groups.
        return position <= points.size() ? TYPE_POINT : TYPE_GROUP;
    }

    @Override
    public int getItemCount() {
        // Head plus points plus groups, so 3 points and 2 groups give 6 items.
        return 1 + points.size() + groups.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LinearLayout root = (LinearLayout) holder.itemView;
        // Every type shares one holder layout, so the views from whatever this holder showed
        // before are removed first.
        root.removeAllViews();
        int type = getItemViewType(position);
        if (type == TYPE_HEAD) {
            // A missing paper name shows as an empty line rather than being left out.
            root.addView(text(report == null || report.getPaperName() == null ? "" : report.getPaperName()));
            if (statistic != null) {
                root.addView(text("答对 " + statistic.getRightNumber() + " 题，答错 " + statistic.getWrongNumber()
                        + " 题，共 " + statistic.getTitleSum() + " 题"));
            }
            // The score line appears only when the report carries a score or rate.
            if (report != null && report.getScoreOrRate() != null) {
                root.addView(text("得分：" + report.getScoreOrRate()));
            }
        } else if (type == TYPE_POINT) {
            TitlesReportAI.Point point = points.get(position - 1);
            // Counts come from the point's map under the keys "totle" and "right"; a missing key
            // shows as 0, and a null rate shows as "--".
            Object total = point.getHasNumberMap().get("totle");
            Object right = point.getHasNumberMap().get("right");
            root.addView(text(point.getPointName() + "  正确率 " + (point.getAccuracRate() == null ? "--" : point.getAccuracRate())
                    + "（" + (right == null ? 0 : right) + "/" + (total == null ? 0 : total) + "）"
                    + (point.isAllMaster() ? "  已掌握" : "")));
        } else {
            // Skips the head and the points, so position 4 with 3 points is group 0.
            TitleGroup group = groups.get(position - 1 - points.size());
            root.addView(text(group.getTitleGroupName() == null ? "" : group.getTitleGroupName()));
            if (group.getTitles() != null) {
                // Numbering restarts at 1 in each group; state 0 reads 对, state 1 reads 错 and any
                // other state reads 未答.
                int number = 0;
                for (final Title title : group.getTitles()) {
                    number++;
                    TextView cell = text(number + (title.getTitleState() == 0 ? " 对" : title.getTitleState() == 1 ? " 错" : " 未答"));
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAnalysis(title.getTitleId());
                        }
                    });
                    root.addView(cell);
                }
            }
        }
    }

    private void openAnalysis(int titleId) {
        Intent intent = new Intent();
        // The activity is named by a string, so this adapter compiles without a reference to that
        // activity class.
        intent.setClassName(context, "com.evdanix.qbankbase.ui.answer.QbankAnswerActivity");
        intent.putExtra("QBANK_PAPER_SOURCE", paperSource);
        intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber);
        intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true);
        intent.putExtra("QBANK_JUMP_TITLE_ID", titleId);
        // classInfo and pointIds are attached only when their runtime objects are Serializable,
        // such as a HashMap or an ArrayList; otherwise that extra is left out.
        if (classInfo instanceof Serializable) {
            intent.putExtra("QBANK_CLASS_INFO", (Serializable) classInfo);
        }
        if (pointIds instanceof Serializable) {
            intent.putExtra("QBANK_AI_POINT_IDS", (Serializable) pointIds);
        }
        context.startActivity(intent);
    }

    private TextView text(String s) {
        TextView view = new TextView(context);
        view.setText(s);
        return view;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
