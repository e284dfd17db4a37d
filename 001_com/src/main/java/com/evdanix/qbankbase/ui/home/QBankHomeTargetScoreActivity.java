/*
 * Lets the user pick a target score for the current SKU and subject from a two-column grid.
 * initView builds the grid and adapter before initData requests getTargetScore. The main-thread
 * response sets the recommended score text and hands the score list, the user's saved score and
 * the full score to the adapter. Checking a score posts it with setTargetScore and, on success,
 * moves the checked mark to it; a failed save rebinds so the previous choice shows again. A failed
 * initial load shows the no-network layout.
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
import com.evdanix.qbankbase.bean.Score;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.net.QbankApiClient;

public class QBankHomeTargetScoreActivity extends QbankBaseActivity {

    private RecyclerView recyclerView;
    SimpleDraweeView bgImage;
    private LinearLayout noNetLayout;
    private TargetScoreAdapter adapter;
    /**
     * Shows the recommended score from the response, formatted with QbankUtils.formatDoubleString.
     */
    private TextView numText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default opening transition. finish() applies the same resources with their
        // roles swapped.
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enter, R.anim.qbank_anim_home_select_subject_enpty);
        setContentView(R.layout.activity_qbank_home_target_score);
        initView();
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so that it replaces the default closing animation.
        overridePendingTransition(R.anim.qbank_anim_home_select_subject_enpty, R.anim.qbank_anim_home_select_subject_exit);
    }

    public void initView() {
        bgImage = (SimpleDraweeView) findViewById(R.id.qbank_home_target_score_bg_sdv);
        recyclerView = (RecyclerView) findViewById(R.id.qbank_home_target_score_more_score_rv);
        noNetLayout = (LinearLayout) findViewById(R.id.qbank_home_target_score_no_net_ll);
        numText = (TextView) findViewById(R.id.qbank_home_target_score_num_tv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an odd item count the last item fills the whole row
                if (adapter.getItemCount() % 2 == 1 && position == adapter.getItemCount() - 1) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpaceDecoration());
        adapter = new TargetScoreAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // Identifies the course by SKU and subject codes under keys a and b, the same keys the
        // save request uses.
        params.put("a", UserManager.getVersionInfo().getSkuCode());
        params.put("b", UserManager.getVersionInfo().getSubjectCode());
        showProgressDialog();
        // Runs on the io scheduler and delivers on the main thread because the callbacks write to
        // views. bindToLifecycle ties the subscription to this activity's lifecycle.
        QbankApiClient.getApi().getTargetScore(TimeUtils.getCorrectionTime(), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModle<Score>>bindToLifecycle())
                .subscribe(new ApiObserver<Score>() {
                    @Override
                    public void onSuccess(Score score) {
                        dismissProgressDialog();
                        numText.setText(QbankUtils.formatDoubleString(score.getRecScore()));
                        // The saved and full scores travel with the list. The adapter uses them to
                        // pick the checked item and the marked item.
                        adapter.setData(score.getTargetScoreList(), score.getUserScore(), score.getFullScore());
                    }

                    @Override
                    public void onFailure(int code, String msg, String netMsg) {
                        super.onFailure(code, msg, netMsg);
                        noNetwork();
                        // The grid stays empty on failure because setData is never called.
                        noNetLayout.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Binds each target score to a checkbox. Which box is checked is rebuilt from userScore on
     * every bind rather than kept in the views.
     */
    class TargetScoreAdapter extends RecyclerView.Adapter<TargetScoreAdapter.TargetScoreViewHolder> {

        List<Score.TargetScore> targetScores;
        /**
         * Compared to each option with exact double equality, so only an identical value gets
         * checked.
         */
        double userScore;
        /**
         * The option whose score equals this value exactly shows the full-score image.
         */
        double fullScore;

        @Override
        public TargetScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TargetScoreViewHolder(View.inflate(QBankHomeTargetScoreActivity.this, R.layout.item_home_more_target_score, null));
        }

        @Override
        public void onBindViewHolder(TargetScoreViewHolder holder, int position) {
            final double score = targetScores.get(position).getScore();
            // Removes the old listener before the setChecked calls below. Otherwise a recycled
            // holder's listener would fire and post a setTargetScore request for an unrelated
            // item.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setText(QbankUtils.formatDoubleString(score) + "分");
            if (score == userScore) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            if (score == fullScore) {
                holder.fullScoreImage.setVisibility(View.VISIBLE);
            } else {
                holder.fullScoreImage.setVisibility(View.GONE);
            }
            // Fires on both check and uncheck. Each firing submits this item's score under key c,
            // with no type parameter.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("a", UserManager.getVersionInfo().getSkuCode());
                    params.put("b", UserManager.getVersionInfo().getSubjectCode());
                    params.put("c", score);
                    showProgressDialog();
                    QbankApiClient.getApi().setTargetScore(TimeUtils.getCorrectionTime(), params)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .compose(QBankHomeTargetScoreActivity.this.bindToLifecycle())
                            .subscribe(new ApiObserver<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    dismissProgressDialog();
                                    // The selection moves only after the server accepts it. The
                                    // rebind then checks this item and unchecks the previous one.
                                    userScore = score;
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int code, String msg, String netMsg) {
                                    super.onFailure(code, msg, netMsg);
                                    noNetwork();
                                    dismissProgressDialog();
                                    // Rebinding resets every checkbox from the unchanged
                                    // userScore, which reverts the tapped box in the view.
                                    notifyDataSetChanged();
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Stays zero until setData runs, keeping the grid empty before the response arrives
            // and after a failed load.
            return targetScores == null ? 0 : targetScores.size();
        }

        public void setData(List<Score.TargetScore> targetScores, double userScore, double fullScore) {
            this.targetScores = targetScores;
            this.userScore = userScore;
            this.fullScore = fullScore;
            notifyDataSetChanged();
        }

        class TargetScoreViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            SimpleDraweeView fullScoreImage;

            public TargetScoreViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.qbank_home_target_score_more_score_item_cb);
                fullScoreImage = (SimpleDraweeView) itemView.findViewById(R.id.qbank_home_target_score_full_score_sdv);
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
            outRect.right = ScreenUtil.dip2px(QBankHomeTargetScoreActivity.this, 7.5F);
            outRect.left = ScreenUtil.dip2px(QBankHomeTargetScoreActivity.this, 7.5F);
            outRect.bottom = ScreenUtil.dip2px(QBankHomeTargetScoreActivity.this, 25F);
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
