/*
 * Lets the user pick an exam target month for the current SKU and subject, and shows how far off
 * the exam is. onCreate runs initView before initData, so the grid, its adapter and the header
 * text views exist before the getTargetDate response fills them on the main thread. The response
 * drives both the header, which shows a day countdown or a month, and the adapter's list, to which
 * a sentinel entry is appended. Checking an entry sends setTargetDate and, on success, moves the
 * checked mark to that entry. A failed load shows the no-network layout instead.
 */
package com.evdanix.qbankbase.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.QbankExamDate;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.utils.DateUtils;
import com.evdanix.qbankbase.utils.TimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.duiba.base_core.http.BaseModle;
import unnamed.AppLogger;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.net.QbankApiClient;

public class QBankHomeTargetDateActivity extends QbankBaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout noNetLayout;
    /**
     * Created in initView. The span lookup reads it during layout, so it must exist before the
     * grid lays out any item.
     */
    private OptionDateAdapter adapter;
    /**
     * Header fields: numText holds the number, tagText its unit (day or month) and numHintText the
     * caption. Every branch of onSuccess, including the catch, sets all three together.
     */
    private TextView numText;
    private TextView tagText;
    private TextView numHintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default opening transition with this pair of animation resources. finish()
        // uses the same resources with their roles swapped.
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enter, R.anim.qbank_anim_home_select_subject_enpty);
        setContentView(R.layout.activity_qbank_home_target_date);
        initView();
        initData();
    }

    @Override
    public void finish() {
        // Applied after super.finish() so that it replaces the default closing animation.
        super.finish();
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enpty, R.anim.qbank_anim_home_select_subject_exit);
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.qbank_home_target_date_more_date_rv);
        noNetLayout = (LinearLayout) findViewById(R.id.qbank_home_target_date_no_net_ll);
        numText = (TextView) findViewById(R.id.qbank_home_target_date_num_tv);
        tagText = (TextView) findViewById(R.id.qbank_home_target_date_tag_tv);
        numHintText = (TextView) findViewById(R.id.qbank_home_target_date_num_hint_tv);
        // Two columns. The span lookup below lets a trailing odd item take both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an odd item count the last item fills the whole row
                if (adapter.getItemCount() % 2 == 1 && position == adapter.getItemCount() - 1) {
                    // Example: with 5 items (4 dates plus the sentinel), positions 0 to 3 fill two
                    // rows and position 4 spans both columns.
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpaceDecoration());
        adapter = new OptionDateAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // Both the load request and the save request identify the course by these SKU and subject
        // codes under keys a and b.
        params.put("a", UserManager.getVersionInfo().getSkuCode());
        params.put("b", UserManager.getVersionInfo().getSubjectCode());
        // The dialog is dismissed in both onSuccess and onFailure.
        showProgressDialog();
        // Work runs on the io scheduler and results come back on the main thread, because the
        // callbacks touch views. bindToLifecycle ties the subscription to this activity's
        // lifecycle.
        QbankApiClient.getApi().getTargetDate(TimeUtils.getCorrectionTime(), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModle<QbankExamDate>>bindToLifecycle())
                .subscribe(new ApiObserver<QbankExamDate>(this) {
                    @Override
                    public void onSuccess(QbankExamDate qbankExamDate) {
                        dismissProgressDialog();
                        try {
                            // The countdown appears only while an exam date is set (non-zero) and
                            // less than one day (24*60*60*1000 = 86,400,000 ms) has passed since
                            // it. For example, with an exam timestamp at 09:00, the header
                            // switches to the month view from 09:00 the next day.
                            if (qbankExamDate.getExamDate() == 0 || System.currentTimeMillis() >= qbankExamDate.getExamDate() + 24 * 60 * 60 * 1000) {
                                if (qbankExamDate.getSystemExamDate() != 0) {
                                    // Falls back to the month of the system exam date, shown with
                                    // the month unit and the latest-exam caption.
                                    numText.setText(String.valueOf(DateUtils.getDateMonth(qbankExamDate.getSystemExamDate())));
                                    tagText.setText("月");
                                    numHintText.setText("最近一次考试");
                                } else {
                                    // Neither date is known, so a dash placeholder takes the
                                    // number's place.
                                    numText.setText("--");
                                    tagText.setText("月");
                                    numHintText.setText("最近一次考试");
                                }
                            } else {
                                // Counts the days from now to the exam date with
                                // DateUtils.daysBetween and shows them with the day unit.
                                numText.setText(String.valueOf(DateUtils.daysBetween(new Date(), new Date(qbankExamDate.getExamDate()))));
                                tagText.setText("天");
                                numHintText.setText("距离最近一次考试");
                            }
                        } catch (Exception e) {
                            // Any failure while formatting the header falls back to the same
                            // placeholder as when no date is known.
                            AppLogger.printStackTrace(e);
                            numText.setText("--");
                            tagText.setText("月");
                            numHintText.setText("最近一次考试");
                        }
                        List<QbankExamDate.OptionDate> optionDates = qbankExamDate.getOptionDates();
                        // Extra entry marked with -100 stands for "no exam plan"
                        QbankExamDate.OptionDate optionDate = new QbankExamDate.OptionDate();
                        // Appended after the server's dates, so the sentinel is always the last
                        // item. When the total is odd, it is the item that spans both columns.
                        optionDate.setOptionDate(-100);
                        optionDates.add(optionDate);
                        // The user's saved date and the type travel with the list. The adapter
                        // uses them to choose the checked item and the label format.
                        adapter.setData(optionDates, qbankExamDate.getUserExamDate(), qbankExamDate.getType());
                    }

                    @Override
                    public void onFailure(int code, String msg, String netMsg) {
                        super.onFailure(code, msg, netMsg);
                        // Beyond the base observer's handling, shows the no-network layout. The
                        // grid stays empty because setData is never called.
                        noNetwork();
                        noNetLayout.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Binds each option timestamp to a checkbox. Which box is checked is rebuilt from userExamDate
     * on every bind rather than kept in the views.
     */
    class OptionDateAdapter extends RecyclerView.Adapter<OptionDateAdapter.OptionDateViewHolder> {

        List<QbankExamDate.OptionDate> optionDates;
        /**
         * Compared by exact equality with each option's timestamp. A saved date that differs from
         * every option by any amount leaves nothing checked.
         */
        long userExamDate;
        /**
         * A type of 1 labels options by month only. Any other value labels them with year and
         * month.
         */
        int type;

        @Override
        public OptionDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionDateViewHolder(View.inflate(QBankHomeTargetDateActivity.this, R.layout.item_home_more_target_date, null));
        }

        @Override
        public void onBindViewHolder(OptionDateViewHolder holder, int position) {
            final long optionDate = optionDates.get(position).getOptionDate();
            // Detaches the previous listener before the setChecked calls below. Otherwise a
            // recycled holder's old listener would fire on the programmatic change and send a
            // setTargetDate request.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The sentinel is tested first, so -100 never reaches the DateUtils calls.
            if (optionDate == -100) {
                holder.checkBox.setText("暂无考试计划");
            } else if (type == 1) {
                // Month-only labels get a next-year prefix when the option's year is later than
                // the current year.
                if (DateUtils.getDateYear(optionDate) > DateUtils.getDateYear(System.currentTimeMillis())) {
                    holder.checkBox.setText("次年" + DateUtils.getDateMonth(optionDate) + "月");
                } else {
                    holder.checkBox.setText(DateUtils.getDateMonth(optionDate) + "月");
                }
            } else {
                holder.checkBox.setText(DateUtils.getDateYear(optionDate) + "年" + DateUtils.getDateMonth(optionDate) + "月");
            }
            if (optionDate == userExamDate) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Fires on both check and uncheck. Each firing submits this item's date together with
            // the adapter's type under keys c and d.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("a", UserManager.getVersionInfo().getSkuCode());
                    params.put("b", UserManager.getVersionInfo().getSubjectCode());
                    params.put("c", optionDate);
                    params.put("d", type);
                    showProgressDialog();
                    QbankApiClient.getApi().setTargetDate(TimeUtils.getCorrectionTime(), params)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .compose(QBankHomeTargetDateActivity.this.bindToLifecycle())
                            .subscribe(new ApiObserver<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    dismissProgressDialog();
                                    // The selection moves only after the server accepts it. The
                                    // full rebind unchecks the previous item and checks this one.
                                    userExamDate = optionDate;
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int code, String msg, String netMsg) {
                                    super.onFailure(code, msg, netMsg);
                                    noNetwork();
                                    dismissProgressDialog();
                                    // Rebinding resets every checkbox from the unchanged
                                    // userExamDate, which reverts the tapped box in the view.
                                    notifyDataSetChanged();
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Stays zero until setData runs, which keeps the grid empty before the response
            // arrives and after a failed load.
            return optionDates == null ? 0 : optionDates.size();
        }

        /**
         * Stores the list by reference. On this screen that list already ends with the sentinel
         * appended in onSuccess.
         */
        public void setData(List<QbankExamDate.OptionDate> optionDates, long userExamDate, int type) {
            this.optionDates = optionDates;
            this.userExamDate = userExamDate;
            this.type = type;
            notifyDataSetChanged();
        }

        class OptionDateViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            public OptionDateViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.qbank_home_target_date_more_date_item_tv);
            }
        }
    }

    /**
     * Gives each cell 7.5 on both sides and 25 below, both passed through ScreenUtil.dip2px.
     * Neighbouring cells are therefore 15 apart horizontally.
     */
    class GridSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = ScreenUtil.dip2px(QBankHomeTargetDateActivity.this, 7.5F);
            outRect.left = ScreenUtil.dip2px(QBankHomeTargetDateActivity.this, 7.5F);
            outRect.bottom = ScreenUtil.dip2px(QBankHomeTargetDateActivity.this, 25F);
        }
    }

    /**
     * Has the View parameter of a click callback and routes to finish(), so the custom closing
     * transition still plays.
     */
    public void finish(View view) {
        finish();
    }

}
