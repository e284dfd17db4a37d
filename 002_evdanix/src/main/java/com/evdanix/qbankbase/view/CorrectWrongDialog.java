/*
 * Collects an error report for one question and posts it with the question data given to
 * showWithData. The report holds an error type from four radio buttons, which the code keeps
 * mutually exclusive, a subtype from a hand-built drop-down of four text rows, and free text.
 * Views are inflated and wired in the constructor, but the content is attached only in onCreate,
 * when the dialog is first shown. showWithData stores its arguments in fields and shows the dialog
 * only when they pass validation; the confirm handler reads those fields when the user submits.
 * Success shows a toast and closes the dialog; failure or no network shows a toast and leaves it
 * open.
 */
package com.evdanix.qbankbase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.library.duia_utils.NetWorkUtils;
import com.evdanix.library.duia_utils.StringUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.evdanix.qbankbase.ui.base.IBaseView;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 题库纠错对话框，点击出现
 */

public class CorrectWrongDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed to ApiObserver for the submit request; set by showWithData.
     */
    private IBaseView host;

    private ArrayAdapter<String> wrongTypeAdapter;
    private RadioButton wrongTextRadio, analysisRadio, answerWrongRadio, elseTypeRadio;
    private TextView cancelText, confirmText;
    private EditText feedbackEdit;
    private ImageView spinnerArrow;
    private View spinnerBack, rootView;
    private TextView spinnerText;
    private TextView t1Text, t2Text, t3Text, t4Text;
    private LinearLayout spinnerLayout;
    private Context context;

    /**
     * errorType starts at 0, but the constructor's performClick on the first radio sets it to 1.
     * errorSubType starts at 1, matching the first drop-down row, until the user picks another
     * row.
     */
    private int errorSubType = 1, errorType;
    private String feedbackText;

    /**
     * These fields are set by showWithData and read only when confirm is tapped, so they hold the
     * values of the latest showWithData call, even a call that was rejected.
     */
    private int pageIndex;
    private String paperKey;
    private int paperType;
    private int titleTemplate;
    private int userPaperId;
    private String titleContent;

    private LifecycleProvider lifecycleProvider;

    public CorrectWrongDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.qbank_view_correctwrong, null);
        initViews();
    }

    /**
     * 使用数据展示，数据不全时只提示
     */
    public void showWithData(LifecycleProvider provider, IBaseView host, int pageIndex, String paperKey, int paperType, int titleTemplate, int userPaperId, String titleContent) {
        // Fields are assigned before validation, so a rejected call still replaces the earlier
        // values. A pageIndex of 0 passes; paperType, titleTemplate and userPaperId must be
        // positive, and neither string may fail StringUtil.isNull.
        this.host = host;
        this.pageIndex = pageIndex;
        this.paperKey = paperKey;
        this.paperType = paperType;
        this.titleTemplate = titleTemplate;
        this.userPaperId = userPaperId;
        this.titleContent = titleContent;
        this.lifecycleProvider = provider;
        if (host == null || pageIndex < 0 || StringUtil.isNull(paperKey) || paperType <= 0 || titleTemplate <= 0 ||
                userPaperId <= 0 || StringUtil.isNull(titleContent) || lifecycleProvider == null) {
            // Invalid data shows a hint and the dialog is never shown.
            showToast(R.string.qbank_wrongsFaildata);
            return;
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView was inflated in the constructor. It is attached here, after
        // requestWindowFeature has already run in initViews.
        setContentView(rootView);
    }

    /**
     * Called once from the constructor, before the dialog is shown; it sets up all click handling
     * for the whole life of this instance.
     */
    private void initViews() {
        wrongTypeAdapter = new ArrayAdapter<>(context, R.layout.qbank_adapter_wrongtext, new String[]{
                context.getResources().getString(R.string.qbank_correctwrong7),
                context.getResources().getString(R.string.qbank_correctwrong8),
                context.getResources().getString(R.string.qbank_correctwrong9),
                context.getResources().getString(R.string.qbank_correctwrong5)
        });

        wrongTextRadio = rootView.findViewById(R.id.wrongText);
        analysisRadio = rootView.findViewById(R.id.analysis);
        answerWrongRadio = rootView.findViewById(R.id.answerwrong);
        spinnerBack = rootView.findViewById(R.id.spinnerbackclick);
        elseTypeRadio = rootView.findViewById(R.id.elsetype);
        spinnerArrow = rootView.findViewById(R.id.spinnersj);
        spinnerLayout = rootView.findViewById(R.id.spinnerFc);
        spinnerText = rootView.findViewById(R.id.spinner);
        feedbackEdit = rootView.findViewById(R.id.editText2);
        confirmText = rootView.findViewById(R.id.onfirm);
        cancelText = rootView.findViewById(R.id.cancel);
        t1Text = rootView.findViewById(R.id.t1);
        t2Text = rootView.findViewById(R.id.t2);
        t3Text = rootView.findViewById(R.id.t3);
        t4Text = rootView.findViewById(R.id.t4);

        wrongTextRadio.setOnClickListener(this);
        analysisRadio.setOnClickListener(this);
        answerWrongRadio.setOnClickListener(this);
        elseTypeRadio.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        spinnerArrow.setOnClickListener(this);
        spinnerBack.setOnClickListener(this);

        // This runs after the listeners are attached, so onClick sets errorType to 1 and clears
        // the other radios; if it ran before setOnClickListener, errorType would stay 0.
        wrongTextRadio.performClick();

        // Dialog requires this request before content is set; setContentView follows later, in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside leaves the dialog open, so a half-written report is not lost that way.
        setCanceledOnTouchOutside(false);

        spinnerText.setOnClickListener(this);
        spinnerArrow.setOnClickListener(this);


        // Confirm taps pass the non-empty filter first. throttleFirst then keeps the first
        // accepted tap and drops others for five seconds. Example: accepted taps at 0 s and 3 s
        // send one request; a tap at 6 s sends another, even if the first request is still
        // running.
        RxView.clicks(confirmText)
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        // Empty feedback shows the hint here and does not start the throttle window.
                        if (feedbackEdit.getText() == null || StringUtil.isNull(feedbackEdit.getText().toString())) {
                            showToast(R.string.qbank_correctwrong10);
                            return false;
                        }
                        return true;
                    }
                })
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        // Empty feedback never gets here: the filter above shows its hint.
                        feedbackText = feedbackEdit.getText().toString();
                        // Network is checked on each submit. With no network a hint is shown and
                        // nothing is sent, and the dialog stays open with its text.
                        if (NetWorkUtils.hasNetWorkConection(context)) {
                            // Keys a to j carry the sku code, the seven stored showWithData
                            // values, the two chosen types and the feedback text.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("a", UserManager.getVersionInfo().getSkuCode());
                            params.put("b", pageIndex);
                            params.put("c", paperKey);
                            params.put("d", paperType);
                            params.put("e", titleTemplate);
                            params.put("f", userPaperId);
                            params.put("g", titleContent);
                            params.put("h", errorType);
                            params.put("i", errorSubType);
                            params.put("j", feedbackText);
                            Log.e("QBankLog", "app/feedback/title_error: " + new Gson().toJson(params));
                            // bindToLifecycle ties the request to the provider from showWithData,
                            // so results that arrive after that lifecycle ends are not delivered.
                            QbankApiClient.getApi()
                                    .feedbackTitleError(QbankApiPath.getRequestKey(), params)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(lifecycleProvider.bindToLifecycle())
                                    .subscribe(new ApiObserver(host) {
                                        @Override
                                        public void onSuccess(Object result) {
                                            onFeedbackSuccess((BaseModle) result);
                                        }

                                        // Success shows a toast and dismisses. Nothing in this
                                        // class clears the entered text or the selections, so
                                        // showing the same instance again shows them as they were
                                        // left.
                                        void onFeedbackSuccess(BaseModle result) {
                                            Log.e("QBankLog", "app/feedback/title_error-result: 纠错接口提交成功");
                                            CorrectWrongDialog.this.showToast(R.string.qbank_wrongscuccess);
                                            CorrectWrongDialog.this.dismiss();
                                        }

                                        @Override
                                        public void onFailure(int code, String msg, String msg1) {
                                            // On failure the dialog stays open, so the report can
                                            // be sent again once the five-second throttle has
                                            // passed.
                                            CorrectWrongDialog.this.showToast(R.string.qbank_wrongsFail);
                                        }
                                    });
                        } else {
                            showToast(R.string.qbank_no_network);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        t1Text.setOnClickListener(this);
        t2Text.setOnClickListener(this);
        t3Text.setOnClickListener(this);
        t4Text.setOnClickListener(this);
    }

    /**
     * Radios are kept exclusive by hand: each one sets errorType to 1–4 and unchecks the other
     * three. Rows t1 to t4 set errorSubType to 1–4, copy the matching string into the spinner text
     * and hide the row list. The arrow, the spinner text and the background area each show the row
     * list again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wrongText) {
            errorType = 1;
            analysisRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            elseTypeRadio.setChecked(false);
        } else if (v.getId() == R.id.analysis) {
            errorType = 2;
            wrongTextRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            elseTypeRadio.setChecked(false);
        } else if (v.getId() == R.id.answerwrong) {
            errorType = 3;
            analysisRadio.setChecked(false);
            wrongTextRadio.setChecked(false);
            elseTypeRadio.setChecked(false);
        } else if (v.getId() == R.id.elsetype) {
            errorType = 4;
            analysisRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            wrongTextRadio.setChecked(false);
        } else if (v.getId() == R.id.t1) {
            errorSubType = 1;
            spinnerText.setText(context.getResources().getString(R.string.qbank_correctwrong7));
            spinnerLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.t2) {
            errorSubType = 2;
            spinnerText.setText(context.getResources().getString(R.string.qbank_correctwrong8));
            spinnerLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.t3) {
            errorSubType = 3;
            spinnerText.setText(context.getResources().getString(R.string.qbank_correctwrong9));
            spinnerLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.t4) {
            errorSubType = 4;
            spinnerText.setText(context.getResources().getString(R.string.qbank_correctwrong5));
            spinnerLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.cancel) {
            // Cancel clears only feedbackText; the edit box keeps its content.
            feedbackText = null;
            dismiss();
        } else if (v.getId() == R.id.spinnersj) {
            spinnerLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.spinner) {
            spinnerLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.spinnerbackclick) {
            spinnerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the stored context rather than the dialog's window, so the toast works whether or not
     * the dialog is showing, as in the rejected-data path of showWithData.
     */
    private void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

}
