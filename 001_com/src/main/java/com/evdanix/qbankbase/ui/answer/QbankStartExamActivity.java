/*
 * Shows a pre-exam screen for one paper. It reads the launch intent into an AnswerViewModel and
 * asks for external storage write permission. Only once the permission is granted does it observe
 * the view model's load status and paper, then request the paper. Load status drives a progress
 * dialog, and failure codes either switch to the no-network image or show a dialog that closes the
 * screen. When the paper arrives, its name and the first title group's name and rules are shown,
 * and the start button forwards the same intent to QbankAnswerActivity.
 */
package com.evdanix.qbankbase.ui.answer;

import android.Manifest;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.ui.answer.viewmodel.AnswerViewModel;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.view.MessageDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mars.xlog.Log;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import unnamed.LoadStateObserver;

public class QbankStartExamActivity extends QbankBaseActivity {
    private TextView paperNameView;
    private ImageView closeView;
    private TextView titleGroupNameView;
    private TextView titleRulesView;
    private TextView startExamView;
    private ImageView noNetworkView;
    private AnswerViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model comes from ViewModelProviders, so the same instance and its fields
        // survive a configuration change of this activity.
        viewModel = ViewModelProviders.of(QbankStartExamActivity.this).get(AnswerViewModel.class);
        setContentView(R.layout.activity_qbank_start_exam);

        // Must run before the check below, because mode is only set by initParameters from the
        // intent extras.
        viewModel.initParameters(getIntent());
        //来源为6、7时保留已有数据
        if (savedInstanceState == null && viewModel.mode != 7
                && viewModel.mode != 6) {
            // A non-null savedInstanceState means the activity is being recreated, so
            // PaperDataManager is only cleared on a fresh launch and a recreated screen keeps what
            // it had.
            PaperDataManager.getInstance().clearPaper();
        }

        // Views are bound before the permission request because the granted path reaches initData,
        // whose observers write to these views.
        initView();
        requestPermissions();
    }

    @Override
    public void onBackPressed() {
        // Back and the close icon both end in thisFinish.
        thisFinish();
    }

    /**
     * 请求存储权限
     */
    private void requestPermissions() {
        // requestEach emits one Permission per requested permission, so with this single
        // permission the consumer runs once. Only the granted branch loads data; both denial
        // branches show the same toast and close the screen.
        new RxPermissions(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Log.e("QBankLog", permission.name + " is granted.");
                            initData();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showToast(getString(R.string.qbank_no_permission));
                            Log.e("QBankLog", permission.name + " is denied. More info should be provided.");
                            thisFinish();
                        } else {
                            // Denied permission with ask never again
                            showToast(getString(R.string.qbank_no_permission));
                            Log.e("QBankLog", permission.name + " is denied.");
                            thisFinish();
                        }
                    }
                });
    }

    private void initData() {
        //通用请求失败,返回码统一处理
        viewModel.getObservableNetStatus().observe(this, new LoadStateObserver() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
            }

            @Override
            public void onLoading() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String msg, int code) {
                dismissProgressDialog();
                // Codes other than the four listed only dismiss the progress dialog and leave the
                // screen as it is.
                switch (code) {
                    case 1001:
                    case 1002:
                    case 1003:
                        // The codes 1001, 1002 and 1003 all share the no-network layout.
                        noNetwork();
                        break;
                    case 1007://试卷已下架
                        MessageDialog messageDialog = new MessageDialog(QbankStartExamActivity.this);
                        messageDialog.setTitle("抱歉,试卷已下架");
                        messageDialog.setPositiveButton("确认", new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                thisFinish();
                            }
                        });
                        // Non-cancelable, so back or an outside tap cannot dismiss it, and the
                        // only way out is the button, which closes the screen.
                        messageDialog.setCancelable(false);
                        messageDialog.show();
                        break;
                }
            }
        });
        // 获取paper
        viewModel.getObservablePaper().observe(this, new Observer<Paper<TitleGroup>>() {
            @Override
            public void onChanged(@Nullable Paper<TitleGroup> paper) {
                // Restores the views that noNetwork hides, so a paper that arrives after a failure
                // replaces the no-network image.
                paperNameView.setVisibility(View.VISIBLE);
                titleGroupNameView.setVisibility(View.VISIBLE);
                titleRulesView.setVisibility(View.VISIBLE);
                startExamView.setVisibility(View.VISIBLE);
                noNetworkView.setVisibility(View.GONE);

                paperNameView.setText(paper.getPaperName());
                // Only the first title group is shown, so the paper must hold at least one group
                // for these two lines to work.
                titleGroupNameView.setText(paper.getTitleGroups().get(0).getTitleGroupName());
                titleRulesView.setText(paper.getTitleGroups().get(0).getTitleGroupRules());

                // throttleFirst passes the first click and drops further clicks for two seconds,
                // so a double tap starts the answer screen once.
                RxView.clicks(startExamView)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                // The launching intent is reused with all its extras, except
                                // QBANK_JUMP_TITLE_ID, which initParameters already removed from
                                // it.
                                Intent intent = getIntent();
                                intent.setClass(QbankStartExamActivity.this, QbankAnswerActivity.class);
                                startActivity(intent);
                                // Finishing takes this screen off the back stack, so back from the
                                // answer screen does not return here.
                                finish();
                            }
                        });
            }
        });
        // Called after both observers are registered, so the loading state and the paper both
        // reach this screen.
        viewModel.getPaper();
    }

    private void initView() {
        paperNameView = (TextView) findViewById(R.id.qbank_tv_paper_name);
        closeView = (ImageView) findViewById(R.id.qbank_title_iv_close);
        titleGroupNameView = (TextView) findViewById(R.id.qbank_tv_title_name);
        titleRulesView = (TextView) findViewById(R.id.qbank_tv_title_rules);
        startExamView = (TextView) findViewById(R.id.qbank_tv_start_exam);
        noNetworkView = (ImageView) findViewById(R.id.qbank_answer_iv_no_network);

        RxView.clicks(closeView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        thisFinish();
                    }
                });
    }

    /**
     * 没网操作
     */
    @Override
    public void noNetwork() {
        Log.e("QBankLog", "home_noNetwork");
        // INVISIBLE keeps the paper name's space in the layout, while the other views are GONE and
        // collapse.
        paperNameView.setVisibility(View.INVISIBLE);
        titleGroupNameView.setVisibility(View.GONE);
        titleRulesView.setVisibility(View.GONE);
        startExamView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
    }

    public void thisFinish() {
        finish();
    }
}
