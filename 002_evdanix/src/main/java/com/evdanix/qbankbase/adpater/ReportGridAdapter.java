/*
 * Fills one answer-card grid of numbered cells for a single question group and turns a tap on a
 * cell into navigation. The constructor builds two flattened question lists, each in order, with a
 * template-4 question replaced by its sub-questions. gridTitles holds the cells of this group.
 * allTitles holds the whole paper, and indexOfTitleId uses it to give each cell its paper-wide
 * number. getView colours each cell from its question state, using rules chosen by fromReport and
 * displayMode2. A tap either posts a sticky result event and closes the hosting Activity, or opens
 * the answering screen at that question.
 */
package com.evdanix.qbankbase.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

public class ReportGridAdapter extends BaseAdapter {

    /**
     * Every group of the paper, in order; it is read only to build allTitles, so cell numbers
     * count across all groups and not just this one.
     */
    List<TitleGroup> groups;
    private Context context;
    /**
     * The group this grid shows; when it is null gridTitles stays null and getCount returns 0.
     */
    private TitleGroup group;
    /**
     * True inside a report: cells use the report colours, and a tap hands the question id back
     * instead of opening a new screen.
     */
    private boolean fromReport;
    /**
     * Used together with paperSource only when fromReport is false, where both are copied into the
     * intent that opens the answering screen.
     */
    private String primaryKey;
    private int paperSource;
    private List<Title> gridTitles;
    private List<Title> titles;
    private List<Title> allTitles;
    /**
     * Picks the report colour rule; only 0, 1 and 2 set a background, and any other value leaves
     * the cell's background unchanged.
     */
    private int displayMode2;

    public ReportGridAdapter(Context context, List<TitleGroup> groups, TitleGroup group, boolean fromReport, String primaryKey, int paperSource,int displayMode2) {
        this.context = context;
        this.groups = groups;
        this.group = group;
        this.fromReport = fromReport;
        this.displayMode2 = displayMode2;
        this.primaryKey = primaryKey;
        this.paperSource = paperSource;
        if (this.group != null) {
            titles = this.group.getTitles();
            gridTitles = new ArrayList<>();
            if (titles != null) {
                // Example: titles [A, B(template 4 with B1, B2), C] become cells A, B1, B2, C. A
                // template-4 question whose sub-list is null or empty stays as one cell.
                for (int i = 0; i < titles.size(); i++) {
                    if (titles.get(i).getTitleTemplate() == 4) {
                        //绑定子题
                        if (titles.get(i).getDataTitles() != null && titles.get(i).getDataTitles().size() > 0) {
                            gridTitles.addAll(titles.get(i).getDataTitles());
                        } else {
                            gridTitles.add(titles.get(i));
                        }
                    } else {
                        gridTitles.add(titles.get(i));
                    }
                }
            }
        }
        allTitles = new ArrayList<>();
        // Flattens every group the same way, with one difference: a template-4 question with no
        // sub-questions adds nothing here. Its grid cell is then not found by indexOfTitleId and
        // shows 0. No scheduler is given, so the chain runs on the calling thread and allTitles is
        // complete when the constructor returns.
        Flowable.fromIterable(groups)
                .concatMap(new Function<TitleGroup, Publisher<Title>>() {
                    @Override
                    public Publisher<Title> apply(@NonNull TitleGroup titleGroup) {
                        // concatMap keeps group order and then question order, so the position of
                        // a question in allTitles matches its order in the paper.
                        return Flowable.fromIterable(titleGroup.getTitles());
                    }
                })
                .concatMap(new Function<Title, Publisher<Title>>() {
                    @Override
                    public Publisher<Title> apply(@NonNull Title title) {
                        if (title.getTitleTemplate() == 4) {
                            return title.getDataTitles() == null ? Flowable.<Title>empty() : Flowable.fromIterable(title.getDataTitles());
                        }
                        return Flowable.just(title);
                    }
                })
                .subscribe(new Consumer<Title>() {
                    @Override
                    public void accept(@NonNull Title title) {
                        allTitles.add(title);
                    }
                });
    }

    /**
     * 在整个试卷中的 题目顺序
     */
    public int indexOfTitleId(int titleId) {
        // Counts from 1 and returns on the first matching id, so a duplicate id always gets its
        // earliest position. For example, a match on the third entry returns 3. It returns 0 when
        // nothing matches or allTitles is null.
        if (allTitles != null) {
            int i = 0;
            for (Title title : allTitles) {
                i++;
                if (title.getTitleId() == titleId) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return gridTitles == null ? 0 : gridTitles.size();
    }

    @Override
    public Object getItem(int i) {
        return gridTitles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids say nothing about which question a cell holds once
        // the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        GridViewHolder holder;
        // A recycled view keeps its holder in the view tag, which saves a lookup of the TextView
        // on every bind.
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qbank_item_answergrid_report, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.textTitle2);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        if (i < gridTitles.size()) {
            final Title title = gridTitles.get(i);
            if (title != null) {
                // The label is the paper-wide number, not the grid position. For example, if the
                // first group has 5 questions, the second cell of the second group shows 7.
                holder.titleView.setText(indexOfTitleId(title.getTitleId()) + "");
                if (fromReport) {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.qbank_color8));
                    // In mode 0 only state -1 counts as not done; every other state uses the done
                    // background.
                    if (displayMode2 ==0) {
                        if (title.getTitleState() == -1) {
                            holder.titleView.setBackgroundResource(R.drawable.qbank_report_card_notdo);
                        } else {
                            holder.titleView.setBackgroundResource(R.drawable.qbank_report_card_haddo);
                        }
                    }else if (displayMode2 ==1 || displayMode2 == 2){
                        // In modes 1 and 2 the rule reverses: only state 2 gets the not-done
                        // background, and every other state, including -1, looks done.
                        if (title.getTitleState() != 2) {
                            holder.titleView.setBackgroundResource(R.drawable.qbank_report_card_haddo);
                        } else {
                            holder.titleView.setBackgroundResource(R.drawable.qbank_report_card_notdo);
                        }
                    }
                } else {
                    // States -1, 2 and 5 share the not-yet background, 0 is wrong and 1 is right.
                    // Any other state leaves the background a recycled view already had.
                    if (title.getTitleState() == -1) {
                        holder.titleView.setBackgroundResource(R.drawable.qbank_report_noyet);
                    } else if (title.getTitleState() == 0) {
                        holder.titleView.setBackgroundResource(R.drawable.qbank_report_wrong);
                    } else if (title.getTitleState() == 1) {
                        holder.titleView.setBackgroundResource(R.drawable.qbank_report_right);
                    } else if (title.getTitleState() == 2) {
                        holder.titleView.setBackgroundResource(R.drawable.qbank_report_noyet);
                    } else if (title.getTitleState() == 5) {
                        holder.titleView.setBackgroundResource(R.drawable.qbank_report_noyet);
                    }
                }
            }
            // RxView.clicks installs its own click listener on the view. Each bind therefore
            // replaces the handler of whatever question the recycled view showed before with one
            // for the current title.
            RxView.clicks(holder.titleView)
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            if (fromReport) {
                                // Event code 1 carries the tapped title id. It is posted sticky,
                                // so a subscriber that registers after this Activity finishes
                                // still receives it. The cast needs the adapter's context to be an
                                // Activity.
                                EventAnswerResult answerResult = new EventAnswerResult();
                                answerResult.eventCode = 1;
                                answerResult.titleId = title.getTitleId();
                                EventBus.getDefault().postSticky(answerResult);
                                ((Activity) context).finish();
                            } else {
                                // The answering screen gets the adapter's paper source and primary
                                // key, plus the id of the question to jump to; the id is 0 when
                                // the cell has no title.
                                Intent intent = new Intent(context, QbankAnswerActivity.class);
                                intent.putExtra("QBANK_PAPER_SOURCE", paperSource);
                                intent.putExtra("QBANK_PRIMARY_KEY", primaryKey);
                                if (title != null) {
                                    intent.putExtra("QBANK_JUMP_TITLE_ID", title.getTitleId());
                                } else {
                                    intent.putExtra("QBANK_JUMP_TITLE_ID", 0);
                                }
                                context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        return convertView;
    }

    /**
     * Holds the single number TextView of a cell, stored as the cell view's tag.
     */
    public class GridViewHolder {
        public TextView titleView;
    }
}
