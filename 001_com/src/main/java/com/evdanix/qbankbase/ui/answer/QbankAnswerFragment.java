/*
 * Displays one question and its analysis as the view half of a presenter pair. onCreateView
 * inflates the layout, binds views, wires listeners, then creates QbankAnswerPresenter and starts
 * it with the fragment arguments; the presenter pushes content back through the set/show methods
 * here. User input flows the other way: option picks and fill-in edits are passed to
 * presenter.setUserAnswer, and self-appraisal or grading updates the presenter and posts an
 * EventAnswerResult with code 4 on EventBus. A sticky event with code 5 makes the presenter
 * redraw, and analysis audio and video are played through the shared AudioPlayer and a CC video
 * lookup.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.filter.AudioPlayer;
import com.evdanix.qbankbase.utils.CCVideoUtil;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.utils.TimeUtils;
import com.evdanix.qbankbase.view.QbankGradeDialog;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbankbase.view.analyze.HintPopupWindow;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.evdanix.qbankbase.view.titleview.QbankTiTitleDesTextView;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.QbankAnswerContract;
import unnamed.QbankAnswerPresenter;
import com.evdanix.qbankbase.net.QbankApiClient;

/**
 * 题的回答
 */

public class QbankAnswerFragment extends QbankBaseFragment implements QbankSelectLayout.AnswerFinalListener, QBankAnalyzeView.AnalyzeEventCallback<Title.Point>
        , TianKongTextView.OnUserAnswerChangeListener, QbankAnswerContract.View {
    /**
     * Created in onCreateView; most callbacks dereference it without a null check, so they rely on
     * onCreateView having run first.
     */
    private QbankAnswerContract.Presenter presenter;
    private View rootView;
    private QbankTiTitleDesTextView titleDesView;
    private QbankTitleBodyTextView titleBodyView;
    private QbankSelectLayout selectLayout;
    private QBankAnalyzeView<Title.Point> analyzeView;
    private TextView watchAnalyzeBtn;
    private TextView questionBtn;
    private NestedScrollView scrollView;

    /**
     * Created on the first hint click and reused for every later one.
     */
    private PopupWindow hintPopup;

    /**
     * Holds the subscription of the latest video URL lookup so onDestroy can dispose it.
     */
    private Disposable videoDisposable;

    private LinearLayout selfAppraisalLayout;
    private TextView graspBtn;
    private TextView unconversantBtn;
    private TextView gradeBtn;
    private LinearLayout jianDaLayout;

    /**
     * Swipe-to-side-panel gesture state: touchStartY is -1 while no start point is recorded, and
     * swipeThresholdY is the upward raw-pixel distance needed to trigger.
     */
    private boolean scrollAtBottom = false;
    private float touchStartY = -1;
    private float swipeThresholdY = 200;

    /**
     * Re-enables the scroll view, which the bottom swipe gesture disables when it opens the side
     * panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        scrollView.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVoice();

    }

    /**
     * Stops playback only when the shared player is currently on this question's analysis audio,
     * so audio started from another page keeps playing; the analysis view's animations and time
     * are reset with it.
     */
    private void stopVoice() {
        if (null != presenter && AudioPlayer.getInstance().isCurrent(presenter.getTitle().getTitleAudioAnalyze())) {
            AudioPlayer.getInstance().stop();
            if (analyzeView != null) {
                analyzeView.stopVoiceAnim();
                analyzeView.stopVoiceLoadingAnim();
                analyzeView.hideVoiceTime();
            }
        }
    }

    /**
     * Can be called before onCreateView, hence the null check on scrollView; leaving the page
     * stops its audio and rewinds the scroll to the top so it reopens at the start.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            stopVoice();
            if (scrollView != null && scrollView.getScrollY() != 0) {
                scrollView.scrollTo(0,0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initListener and before presenter.start, because both use the
        // bound view fields.
        rootView = inflater.inflate(R.layout.fragment_qbank_answer, container, false);
        initView();
        initListener();
        presenter = new QbankAnswerPresenter(this);
        presenter.start(getArguments());

        // Registration comes after the presenter exists because EventBus delivers a pending sticky
        // event during register, and returnResult calls presenter.refreshView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Disposes any running video lookup so its callbacks cannot touch the view after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoDisposable != null) {
            videoDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removing the sticky event first makes it consumed once, so later registrations do not
     * receive it again; only code 5 triggers a refresh.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void returnResult(EventAnswerResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.eventCode == 5) {
            presenter.refreshView();
        }
    }


    /**
     * Every view here is looked up in rootView, so this must follow the inflate in onCreateView.
     */
    public void initView() {
        titleDesView = (QbankTiTitleDesTextView) rootView.findViewById(R.id.qbank_answer_titledes_qtv);
        titleBodyView = (QbankTitleBodyTextView) rootView.findViewById(R.id.qbank_answer_title_body_tdv);
        selectLayout = (QbankSelectLayout) rootView.findViewById(R.id.qbank_answer_select_qsl);
        analyzeView = (QBankAnalyzeView) rootView.findViewById(R.id.qbank_answer_analyze_qav);
        watchAnalyzeBtn = (TextView) rootView.findViewById(R.id.qbank_answer_watch_analyze_btn);

        questionBtn = (TextView) rootView.findViewById(R.id.qbank_answer_question_tv);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.qbank_answer_sv);
        selfAppraisalLayout = (LinearLayout) rootView.findViewById(R.id.ll_self_appraisal);
        graspBtn = (TextView) rootView.findViewById(R.id.tv_grasp);
        unconversantBtn = (TextView) rootView.findViewById(R.id.tv_unconversant);
        gradeBtn = (TextView) rootView.findViewById(R.id.tv_grade);
        jianDaLayout = (LinearLayout) rootView.findViewById(R.id.ll_jianda_ep);
    }

    /**
     * Each button uses throttleFirst(1 second), so only the first click within any one-second
     * window reaches the presenter.
     */
    public void initListener() {
        RxView.clicks(watchAnalyzeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                presenter.watchAnalyze();
            }
        });

        RxView.clicks(questionBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
            }
        });

        selectLayout.setAnswerFinalLister(this);
        titleBodyView.setOnUserAnswerChangeListener(this);
        analyzeView.setEventCallBack(this);

        // Always returns false, so the scroll view still scrolls normally; the listener only
        // watches move events.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = scrollView.getChildAt(0);

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // At bottom when the content height is within scroll offset plus viewport,
                    // e.g. child 2000, scrollY 1400, height 600 gives 2000 <= 2000.
                    if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                        scrollAtBottom = true;
                    } else {
                        scrollAtBottom = false;
                    }

                    // The start point is taken from the first move event that finds the view at
                    // the bottom and is cleared as soon as it leaves the bottom.
                    if (scrollAtBottom && touchStartY == -1) {
                        touchStartY = event.getRawY();
                    } else if (!scrollAtBottom) {
                        touchStartY = -1;
                    }

                    // swiping up past the threshold at the bottom opens the side panel
                    if (touchStartY != -1 && (touchStartY - event.getRawY()) > swipeThresholdY && activity instanceof QbankAnswerActivity) {
                        // Example: start rawY 900, current rawY 650 gives 250 > 200, so the panel
                        // opens; the state is reset so a new gesture must start from scratch, and
                        // onResume re-enables scrolling.
                        scrollView.setEnabled(false);
                        ((QbankAnswerActivity) activity).showSideslip();
                        scrollAtBottom = false;
                        touchStartY = -1;
                    }
                }
                return false;
            }
        });

        // Marks the question as grasped (state 1) and posts event code 4.
        RxView.clicks(graspBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                presenter.changeTitleState(1);
                EventBus.getDefault().post(new EventAnswerResult(4, 0));
            }
        });

        // Marks the question as unfamiliar (state 0) and posts the same code-4 event.
        RxView.clicks(unconversantBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                presenter.changeTitleState(0);
                EventBus.getDefault().post(new EventAnswerResult(4, 0));
            }
        });

        // Opens the grading dialog instead of setting a state directly; the result arrives in its
        // OnGradeBackListener.
        RxView.clicks(gradeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                showGradeDialog();
            }
        });
    }

    /**
     * 选中不熟练
     */
    private void choiceUnConversant() {
        // Highlights the unfamiliar button, dims grasp, and makes both unclickable, so the
        // appraisal cannot be changed again from these buttons.
        graspBtn.setBackgroundResource(R.drawable.qbank_self_appraisal_weixuan_btn_bg);
        unconversantBtn.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
        graspBtn.setClickable(false);
        unconversantBtn.setClickable(false);
        unconversantBtn.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group8));
        graspBtn.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group14));
    }

    /**
     * 选中掌握
     */
    private void choiceGrasp() {
        // Mirror of choiceUnConversant: grasp gets the selected background and color, and both
        // buttons are locked.
        graspBtn.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
        unconversantBtn.setBackgroundResource(R.drawable.qbank_self_appraisal_weixuan_btn_bg);
        graspBtn.setClickable(false);
        unconversantBtn.setClickable(false);
        unconversantBtn.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group14));
        graspBtn.setTextColor(activity.getResources().getColor(R.color.qbank_daynight_group8));
    }

    /**
     * 展示评分的dialog
     */
    private void showGradeDialog() {
        // Any dialog already shown under the same tag is removed first, so at most one grading
        // dialog exists.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentByTag("data_grade_dialog");
        if (fragment != null) ft.remove(fragment);
        ft.commit();
        QbankGradeDialog gradeDialog = new QbankGradeDialog();
        Bundle bundle = new Bundle();
        // The question's score is passed as max_num for the dialog to use as the upper bound.
        bundle.putDouble("max_num", presenter.getTitle().getTitleScore());
        gradeDialog.setArguments(bundle);
        gradeDialog.show(getFragmentManager(), "data_grade_dialog");
        gradeDialog.setOnGradeBackListener(new QbankGradeDialog.OnGradeBackListener() {
            @Override
            public void onGradeBack(String grade) {
                // The grade string must be numeric for Double.parseDouble; the score is stored,
                // shown formatted with a 分 suffix, the button is locked, and code 4 is posted.
                presenter.setUserScore(Double.parseDouble(grade));
                gradeBtn.setText(QbankUtils.formatDoubleString(Double.parseDouble(grade)) + "分");
                gradeBtn.setClickable(false);
                gradeBtn.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
                gradeBtn.setTextColor(context.getResources().getColor(R.color.qbank_daynight_group8));
                EventBus.getDefault().post(new EventAnswerResult(4, 0));
            }
        });
    }

    @Override
    public void setTitleTemplate(String titleTemplate, String titleDes) {
        titleDesView.setDataSet(titleTemplate, titleDes);
    }

    @Override
    public void setTianKongTitleDes(String titleBody, List<Title.Option> options, List<Title.Answer> answers
            , List<Title.Answer> userAnswers, int tag, boolean clickable) {
        // User answers go through QbankUtils.copyAnswers before reaching the fill-in view; the tag
        // and clickable flag are passed as given.
        titleBodyView.setTianKongDataSet(titleBody, options, answers, QbankUtils.copyAnswers(userAnswers), tag, clickable);
    }

    @Override
    public void setTitleDes(String titleBody) {
        titleBodyView.setTitleBody(titleBody);
    }

    @Override
    public void setQuestionBtnVisibility(int visibility) {
        questionBtn.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeBtnVisibility(int visibility) {
        watchAnalyzeBtn.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeVisibility(int visibility) {
        analyzeView.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeData(Title title, int titleType, int titleScore, int percent) {
        analyzeView.setData(title, titleType, titleScore, percent, false);
    }

    @Override
    public void setWatchAnalyzeBtnVisibility(int state) {
        watchAnalyzeBtn.setVisibility(state);
    }

    @Override
    public void setSelectUserOptions(List<Title.Answer> answers) {
        // The cast requires QbankUtils.copyAnswers to return an ArrayList; any other List type
        // would raise ClassCastException here.
        selectLayout.setUserAnswers((ArrayList<Title.Answer>) QbankUtils.copyAnswers(answers));
    }

    @Override
    public void setSelectOptions(List<Title.Option> options, int titleTemplate, boolean clickable) {
        // Same cast rule: the presenter must pass an ArrayList of options.
        selectLayout.setOptionsAndTemplate((ArrayList<Title.Option>) options, titleTemplate, clickable);
    }

    @Override
    public void setSelectOptionsClickable(boolean clickable) {
        selectLayout.setClickable(clickable);
    }

    /**
     * The null check covers calls arriving before the view is inflated.
     */
    @Override
    public void hideAll() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEvaluatonView4Exam(Title title) {
        // Exam mode shows only the grade button; the grasp and unfamiliar buttons are hidden.
        selfAppraisalLayout.setVisibility(View.VISIBLE);
        jianDaLayout.setVisibility(View.VISIBLE);
        graspBtn.setVisibility(View.GONE);
        unconversantBtn.setVisibility(View.GONE);
        gradeBtn.setVisibility(View.VISIBLE);


        // A negative user score means no grade yet, leaving the button clickable; otherwise it is
        // shown as given and locked.
        if (title.getUserScore() >= 0) {
            gradeBtn.setText(title.getUserScore() + "分");
            gradeBtn.setClickable(false);
            gradeBtn.setBackgroundResource(R.drawable.qbank_self_appraisal_xuan_btn_bg);
        }
    }

    @Override
    public void showEvaluatonView4Exercise(Title title) {
        // Exercise mode shows the grasp and unfamiliar buttons and hides grading.
        selfAppraisalLayout.setVisibility(View.VISIBLE);
        jianDaLayout.setVisibility(View.VISIBLE);
        graspBtn.setVisibility(View.VISIBLE);
        unconversantBtn.setVisibility(View.VISIBLE);
        gradeBtn.setVisibility(View.GONE);
        // State 0 preselects unfamiliar and 1 preselects grasp; any other state leaves both
        // buttons unselected and clickable.
        if (title.getTitleState() == 0) {
            //不熟悉
            choiceUnConversant();
        } else if (title.getTitleState() == 1) {
            //掌握
            choiceGrasp();
        }
    }

    @Override
    public void goQuestion(Title title) {
    }

    @Override
    public void setEvaluatonViewVisibility(int visibility) {
        // Toggles the appraisal row and the short-answer area together.
        selfAppraisalLayout.setVisibility(visibility);
        jianDaLayout.setVisibility(visibility);
    }

    @Override
    public void getAnsersFinal(ArrayList<Title.Answer> answer) {
        // Only templates 1, 2, 3 and 10 store the picked answers; other templates ignore this
        // callback.
        if (presenter.getTitle().getTitleTemplate() == 1
                || presenter.getTitle().getTitleTemplate() == 2
                || presenter.getTitle().getTitleTemplate() == 3
                || presenter.getTitle().getTitleTemplate() == 10) {
            presenter.setUserAnswer(QbankUtils.copyAnswers(answer));
            // Templates 1 and 3 also advance automatically. The page index is captured now, so
            // nextPage receives the page the answer was given on even if the user moves before the
            // 500 ms timer fires.
            if (presenter.getTitle().getTitleTemplate() == 1
                    || presenter.getTitle().getTitleTemplate() == 3) {
                if(activity instanceof QbankAnswerActivity){
                    final int position = ((QbankAnswerActivity) activity).getCurrentPage();
                    // bindToLifecycle ties the timer to the fragment's lifecycle, and observeOn
                    // puts nextPage on the main thread.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .compose(this.<Long>bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    ((QbankAnswerActivity) activity).nextPage(position);
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onUserAnswerChange(List<Title.Answer> answers) {
        // Only templates 7 and 8 take answers from the fill-in text view.
        if (presenter.getTitle().getTitleTemplate() == 7
                || presenter.getTitle().getTitleTemplate() == 8) {
            presenter.setUserAnswer(QbankUtils.copyAnswers(answers));
        }
    }


    @Override
    public void onClickVideo() {
        // Every path below dismisses the progress dialog: next, error and complete.
        showProgressDialog();
        // The request path is "api/mobile?" plus the encoded query built from the question's
        // analysis video value; the request runs on the io scheduler and results arrive on the
        // main thread.
        QbankApiClient.getCCVideoService().getCCUrl("api/mobile?" + CCVideoUtil.getCCVideoEncodeStr(presenter.getTitle().getTitleVideoAnalyze()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CCVideoDataXml>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        videoDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull CCVideoDataXml ccVideoDataXml) {
                        dismissProgressDialog();
                        // Only the first list entry's copy value is used as the playback URL; a
                        // null or empty list shows the video failure toast.
                        if (ccVideoDataXml != null && ccVideoDataXml.getList() != null && ccVideoDataXml.getList().size() > 0) {
                            Intent intent = new Intent(context, QbankVideoActivity.class);
                            intent.putExtra("onLineUrl", ccVideoDataXml.getList().get(0).getCopy());
                            // The paper mode and state are forwarded so the video screen gets the
                            // same paper context.
                            intent.putExtra("QBANK_PAPER_MODE",presenter.getQBankPaperMode());
                            intent.putExtra("QBANK_PAPER_STATE",presenter.getQBankPaperState());
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.qbank_answer_analyze_video_fail));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgressDialog();
                        // Any request failure is reported with the generic no-network message.
                        showToast(getString(R.string.qbank_no_network));
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClickPoint(Title.Point point) {
    }

    @Override
    public void onClickVoice() {
        // Acts as a toggle: a click while this question's audio plays stops it, otherwise playback
        // starts.
        if (AudioPlayer.getInstance().isPlaying(presenter.getTitle().getTitleAudioAnalyze())) {
            AudioPlayer.getInstance().stop();
            analyzeView.stopVoiceAnim();
        } else {
            AudioPlayer.getInstance().play(presenter.getTitle().getTitleAudioAnalyze(), new AudioPlayer.ProgressListener() {
                @Override
                public void onProgress(int currentPosition, int duration) {
                    analyzeView.showVoiceTime();
                    // the total duration is stored as the view's tag once loading finishes
                    int d = (int) analyzeView.getTag();
                    analyzeView.setVoiceTime(TimeUtils.millisToTime((long) duration * 1000, d));
                }
            }, new AudioPlayer.PlayStateListener() {
                @Override
                public void onPlayStateChanged(MediaPlayer mp, boolean isLoading) {
                    // Loading shows the spinner animation; once loaded, the playing animation
                    // starts and the total duration is saved in the view's tag for onProgress to
                    // read.
                    if (isLoading) {
                        analyzeView.startVoiceLoadingAnim();
                    } else {
                        analyzeView.startVoiceAnim();
                        analyzeView.stopVoiceLoadingAnim();
                        analyzeView.setTag(mp.getDuration());
                    }
                }
            }, new AudioPlayer.CompletionListener() {
                @Override
                public void onCompletion2(MediaPlayer mp) {
                    // Completion clears the animation and time display but leaves the loading
                    // animation as it is.
                    analyzeView.stopVoiceAnim();
                    analyzeView.hideVoiceTime();
                }
            }, new AudioPlayer.ErrorListener() {
                @Override
                public void onError2(MediaPlayer mp, int what, int extra) {
                    // Errors reset all three voice indicators and show the no-network message.
                    analyzeView.stopVoiceAnim();
                    analyzeView.hideVoiceTime();
                    analyzeView.stopVoiceLoadingAnim();
                    showToast(getString(R.string.qbank_no_network));
                }
            });
        }

    }

    @Override
    public void onClickHint() {
        // The popup is centered on the activity's decor view, so it appears over the whole window.
        if (hintPopup == null) hintPopup = new HintPopupWindow(activity);
        hintPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onEvaluationChecked(int state) {
        // Writes the state straight onto the presenter's question without posting an event.
        presenter.getTitle().setTitleState(state);
    }

    @Override
    public void onUserScore(double score) {
        // Scores are only applied while this fragment's user-visible hint is true.
        if (getUserVisibleHint()) {
            presenter.setUserScore(score);
        }
    }
}
