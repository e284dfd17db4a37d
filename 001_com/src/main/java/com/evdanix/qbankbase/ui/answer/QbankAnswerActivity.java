/*
 * Runs one question-answering session. On creation it loads its launch parameters into an
 * AnswerViewModel, prepares the PaperDataManager singleton and binds views, then observes the view
 * model's LiveData and requests the paper. When the paper arrives, a ViewPager shows one page per
 * entry in PaperDataManager's titles, and each page change refreshes the header, the audio bar and
 * the side-slide button through loadTitle. Submitting goes through submitBefore's confirmation
 * dialogs, then viewModel.submit, then submitAfter, which opens a result screen for the mode or
 * just finishes. ExamTimer, AudioPlayer and PaperDataManager are shared singletons that the
 * lifecycle callbacks start, stop, save and release, and a sticky EventBus subscriber lets other
 * screens request jumps, submission or a side-slide refresh.
 */
package com.evdanix.qbankbase.ui.answer;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdanix.library.duia_utils.NetWorkUtils;
import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.bean.event.EventSubmit;
import com.evdanix.qbankbase.ui.answer.viewmodel.AnswerViewModel;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.slide.QBankSlideActivity;
import unnamed.AppContextHolder;
import com.evdanix.qbankbase.filter.AudioPlayer;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.filter.ExamTimer;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.utils.TimeUtils;
import com.evdanix.qbankbase.view.AnswerMorePopupWindow;
import com.evdanix.qbankbase.view.MessageDialog;
import com.evdanix.qbankbase.view.QuestionDetailDialog;
import com.evdanix.qbankbase.view.guide.Guide;
import com.evdanix.qbankbase.view.guide.GuideBuilder;
import com.evdanix.qbankbase.view.guide.GuideComponent;
import com.evdanix.tongji.api.TongJiApi;
import com.evdanix.xntongji.XnTongjiCall;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnswerJumper;
import unnamed.LoadStateObserver;
import com.evdanix.qbankbase.manager.UserManager;

/**
 * the page is User to display title content on QBank
 */
public class QbankAnswerActivity extends QbankBaseActivity {

    /**
     * Holds this activity; the anonymous listeners, dialogs and statistics calls below use it as
     * their Context.
     */
    public Context context;
    private AnswerViewModel viewModel;
    private ImageView finishButton;
    private ImageView moreButton;
    private TextView timeText;
    private ImageView tikaButton;
    private ImageView submitButton;
    private ViewPager titlePager;
    private SeekBar audioSeekBar;
    private ImageView audioStateIcon;
    private ProgressBar audioLoadingBar;
    private TextView audioCurrentTimeText;
    private TextView audioTotalTimeText;
    private ConstraintLayout audioLayout;
    private ImageView noNetworkIcon;
    private ImageView sideslipButton;
    private TextView questionText;
    private ImageView liaoYiLiaoButton;

    /**
     * Set when the pager enters DRAGGING and cleared on SETTLING, so an IDLE state with it still
     * true means the drag ended without the pager settling on another page, as when pulling past
     * the last page.
     */
    private boolean isDragging;
    /**
     * Records, just before playerStart calls play, whether this title's audio was already playing;
     * when preparation finishes, false makes the player seek to the stored progress and true
     * leaves playback where it is.
     */
    private boolean wasAudioPlaying;
    /**
     * Set by submitAfter so that onPause does not send another automatic submit after a result has
     * come back.
     */
    private boolean isSubmitted; //是否已经提交
    //注意这里只有两个Fragment，一个答题页面，和试题分类差
    private TitlePagerAdapter pagerAdapter;
    /**
     * Created lazily on the first paper result and reused for every tap on the more button.
     */
    private AnswerMorePopupWindow popupWindow;
    private View emptyView;
    private RelativeLayout infoLayout;
    private TextView paperNameText;
    private TextView paperIndexText;
    /**
     * Kept so onBackPressed can dismiss whichever guide overlay is open; the type 3 branch of
     * showGuideView also stores its guide in sideslipGuide.
     */
    private Guide tikaGuide;
    private Guide sideslipGuide;
    /**
     * True from a guide's onShown until its onDismiss; while true, back presses only close guides
     * and new guide requests wait in guideQueue.
     */
    private boolean isGuideShowing;
    /**
     * First-in, first-out list of guide types (1, 2 or 3) requested while another guide was on
     * screen; each onDismiss shows the head and then removes it.
     */
    private List<Integer> guideQueue = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is fetched before anything else because initView and every observer below
        // read its fields.
        viewModel = ViewModelProviders.of(this).get(AnswerViewModel.class);
        setContentView(R.layout.activity_qbank_answer);
        context = this;
        // Must run before initView, which reads paperSource and mode from the view model to decide
        // which header buttons to hide.
        viewModel.initParameters(getIntent());
        // On a fresh start the shared paper is cleared so an earlier session's titles are not
        // shown; in modes 6 and 7 it is kept, matching thisFinish, which writes the current index
        // back for those modes.
        if (savedInstanceState == null) {
            //不是重启，并且来源不为6、7时清空数据
            if (viewModel.mode != 7 && viewModel.mode != 6) {
                PaperDataManager.getInstance().clearPaper();
            }
        }
        // Class info is stored on the singleton before initData sends the paper request.
        PaperDataManager.getInstance().setmClassInfo(viewModel.classInfo);
        initView();
        // requestPermissions only forwards to initData, which registers the observers and then
        // starts the paper request.
        requestPermissions();
        // Registration comes last; returnResult is a sticky subscriber, so an EventAnswerResult
        // posted before this screen existed is delivered right after this call.
        EventBus.getDefault().register(this);
    }

    private void requestPermissions() {
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is restarted on every resume because onPause stops it; the paper observer
        // starts it again once the paper has loaded.
        ExamTimer.getInstance().startTimer(viewModel.paperSource, viewModel.paperState);
        // Replaces the timer's countdown callback so that reaching zero opens dialog 10, whose
        // confirm button submits with type 3.
        ExamTimer.getInstance().setOnCountDownListener(new ExamTimer.CountDownListener() {
            //倒计时到点监听
            @Override
            public void onCountDownFinish() {
                showMessageDialog(10);
            }
        });
        // Audio state is only rebuilt when a non-empty paper is already loaded; on first launch
        // the titles are not there yet and loadTitle handles it after loading.
        if (PaperDataManager.getInstance().getPaper() != null &&
                PaperDataManager.getInstance().getTitles() != null &&
                PaperDataManager.getInstance().getTitles().size() != 0) {
            initAudio(titlePager.getCurrentItem());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-submits with type 2 when leaving the screen with a loaded paper, unless paperState
        // is 100, paperSource is 4 or 5, mode is 10, or submitAfter has already run. The extra
        // argument false is passed only here; onBackPressed uses the one-argument overload.
        if (PaperDataManager.getInstance().getPaper() != null &&
                PaperDataManager.getInstance().getTitles() != null &&
                PaperDataManager.getInstance().getTitles().size() != 0 &&
                viewModel.paperState != 100 &&
                viewModel.paperSource != 5 &&
                viewModel.paperSource != 4 &&
                viewModel.mode != 10 &&
                !isSubmitted) {
            viewModel.submit(2, false);
        }
        // The paper is saved on every pause, whether or not a submit was sent.
        PaperDataManager.getInstance().savePaper();
        //计时结束
        ExamTimer.getInstance().stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //模考真题统计点
        if (viewModel.mode == 13) {
            if (viewModel.browse) {
                if (PaperDataManager.getInstance().getPaper() != null) {
                    //结束统计接口
                    XnTongjiCall.endSee(context
                            , UserManager.getVersionInfo().getSkuCode()
                            , "tiku_index"
                            , "ot_jmytwz_tikuotime"
                            , String.valueOf(viewModel.lastSyncTime)
                            , String.valueOf(UserManager.getUserId())
                            , String.valueOf(UserManager.getVersionInfo().getSubjectCode() == 0 ? -1 : UserManager.getVersionInfo().getSubjectCode())
                            , String.valueOf(PaperDataManager.getInstance().getPaper().getPaperType())
                            , "1"
                            , viewModel.browse ? "2" : "1", PaperDataManager.getInstance().getPaper().getPaperId());
                }
            }
        }
        // Pairs with the register call in onCreate so EventBus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        // An open guide takes the back press: both guides are dismissed and the screen stays.
        if (isGuideShowing) {
            if (sideslipGuide != null)
                sideslipGuide.dismiss();
            if (tikaGuide != null)
                tikaGuide.dismiss();
            return;
        }
        // Same conditions as onPause without the isSubmitted check: leaving a loaded paper submits
        // with type 2 and leaves finishing to submitAfter or the failure dialog; otherwise the
        // screen finishes at once.
        if (PaperDataManager.getInstance().getPaper() != null &&
                PaperDataManager.getInstance().getTitles() != null &&
                PaperDataManager.getInstance().getTitles().size() != 0 &&
                viewModel.paperState != 100 &&
                viewModel.paperSource != 5 &&
                viewModel.paperSource != 4 &&
                viewModel.mode != 10) {
            viewModel.submit(2);
        } else {
            thisFinish();
        }
    }


    /**
     * Every exit from this activity goes through this method rather than calling finish directly.
     */
    public void thisFinish() {
        // In modes 6 and 7 the current pager index is written back to PaperDataManager; onCreate
        // skips clearPaper in those modes, so the paper and this index stay in the singleton.
        if (viewModel.mode == 7 || viewModel.mode == 6) {
            PaperDataManager.getInstance().setmCurrentIndex(titlePager.getCurrentItem());
        }
        finish();
    }

    /**
     * @Description 初始化网络数据
     */
    public void initData() {
        // Status of the initial paper request drives the progress dialog; on failure, code 1007
        // opens dialog 11 and every other code, listed or not, shows the no-network view.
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
            public void onFailure(String message, int errCode) {
                dismissProgressDialog();
                switch (errCode) {
                    case 1007:
                        showMessageDialog(11);
                        break;
                    case 10011:
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                        noNetwork();
                        break;
                    default:
                        noNetwork();
                }
            }
        });
        // Submit status: code 1005 opens dialog 6, which only lets the user leave; any other
        // failure opens dialog 7 with the view model's submitType so its retry button resends the
        // same submit type.
        viewModel.getObservableSubmitNetStatus().observe(this, new LoadStateObserver() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
            }

            @Override
            public void onLoading() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String message, int errCode) {
                dismissProgressDialog();
                if (errCode == 1005) {
                    showMessageDialog(6);
                } else {
                    showMessageDialog(7, viewModel.submitType);
                }
            }

        });
        // Status of the next-page request sent from the pager listener in modes 6 and 7; success
        // needs no handling because the paper observer rebuilds the pages.
        viewModel.getObservablePagingNetStatus().observe(this, new LoadStateObserver() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onLoading() {
                showProgressDialog();
                showToast("更多试题加载中...");
            }

            @Override
            public void onFailure(String message, int errCode) {
                dismissProgressDialog();
                // Code 200 is treated as success and returns early; -101 and any other code fall
                // through so the page number raised before the request is rolled back. Example:
                // the listener raised d from 3 to 4, a -101 reply shows the last-question toast
                // and sets d back to 3.
                if (errCode == -101) {
                    showToast(getString(R.string.qbank_the_last_question));
                } else if (errCode == 200) {
                    showToast("加载成功");
                    return;
                } else {
                    showToast("加载失败");
                }
                //页数-1
                HashMap paging = PaperDataManager.getInstance().getmPagingInfo();
                if (paging != null) {
                    // The raw map's value is cast to int, so it must already hold an Integer under
                    // the key d.
                    paging.put("d", (int) paging.get("d") - 1);
                }
            }
        });
        //获取到试卷数据
        viewModel.getObservablePaper().observe(this, new Observer<Paper<TitleGroup>>() {
            @Override
            public void onChanged(@Nullable Paper<TitleGroup> result) {
                // Emptiness is judged from the PaperDataManager singleton, not from the result
                // argument, which is used only for statistics.
                if (PaperDataManager.getInstance().getPaper() == null ||
                        PaperDataManager.getInstance().getTitles() == null ||
                        PaperDataManager.getInstance().getTitles().size() == 0) {
                    pageEmpty();
                    return;
                }
                infoLayout.setVisibility(View.VISIBLE);
                paperNameText.setText(PaperDataManager.getInstance().getPaper().getPaperName());
                // The counter starts at 0 of the total and is replaced by loadTitle below once the
                // current page is known.
                paperIndexText.setText("0/" + PaperDataManager.getInstance().getPaper().getTitleSum());
                // With paperState 100 the card button is hidden, and the submit button too unless
                // mode is 6, where that button acts as the remove-from-wrong-set toggle.
                if (viewModel.paperState == 100) {
                    if (viewModel.mode != 6) {
                        submitButton.setVisibility(View.GONE);
                    }
                    tikaButton.setVisibility(View.GONE);
                }
                // Runs on every paper emission, including later page loads; it captures the answer
                // start time and, in mode 13, reports the start of viewing.
                tongji(result);
                //去掉SeekBar的默认padding
                audioSeekBar.setPadding(0, 0, 0, 0);
                // Returning true consumes every touch, so the bar cannot be dragged while
                // viewModel.editable is true; when it is false the bar handles touches and
                // onStopTrackingTouch seeks the audio.
                audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (viewModel.editable) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                // Guides are posted so they run after layout, when the target buttons have
                // positions; whichever is requested while the other is showing waits in
                // guideQueue.
                if (tikaButton.getVisibility() == View.VISIBLE)
                    tikaButton.post(new Runnable() {
                        @Override
                        public void run() {
                            showGuideView(1);
                        }
                    });
                if (moreButton.getVisibility() == View.VISIBLE)
                    moreButton.post(new Runnable() {
                        @Override
                        public void run() {
                            showGuideView(3);
                        }
                    });
                //如果是第一次初始化
                if (pagerAdapter == null) {
                    pagerAdapter = new TitlePagerAdapter(getSupportFragmentManager());
                    titlePager.setAdapter(pagerAdapter);
                    // A non-zero jumpTitleId opens the pager on that title instead of the first
                    // one.
                    if (viewModel.jumpTitleId != 0) {
                        int index = PaperDataManager.getInstance().getTitleIndex(viewModel.jumpTitleId);
                        titlePager.setCurrentItem(index);
                    }
                    // Listeners are attached only here, so they are bound once even though this
                    // observer fires again for each loaded page.
                    initListener();
                    //否则更新
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
                if (popupWindow == null) {
                    popupWindow = new AnswerMorePopupWindow(QbankAnswerActivity.this);
                }
                // showTime reads the paper, which the emptiness check above has already found
                // non-null.
                showTime();
                //初始化第一题
                loadTitle(titlePager.getCurrentItem());
                // Started here as well as in onResume, since onResume can run before the paper
                // arrives.
                ExamTimer.getInstance().startTimer(viewModel.paperSource, viewModel.paperState);
            }
        });
        //提交成功的监听
        viewModel.getObservableSubmits().observe(this, new Observer<Paper<TitleGroup>>() {
            @Override
            public void onChanged(@Nullable Paper<TitleGroup> result) {
                submitAfter(result);
            }
        });
        //初始化获取试卷数据
        viewModel.getPaper();
    }

    private void initView() {
        finishButton = findViewById(R.id.qbank_title_iv_finish);
        moreButton = findViewById(R.id.qbank_title_iv_more);
        timeText = findViewById(R.id.qbank_title_tv_time);
        tikaButton = findViewById(R.id.qbank_title_iv_tika);
        submitButton = findViewById(R.id.qbank_title_iv_jiaojuan);
        titlePager = findViewById(R.id.qbank_answer_vp_title);
        audioSeekBar = findViewById(R.id.qbank_answer_sb_audio_progress);
        audioStateIcon = findViewById(R.id.qbank_answer_iv_audio_state);
        audioLoadingBar = findViewById(R.id.qbank_answer_pb_audio_loading);
        audioCurrentTimeText = findViewById(R.id.qbank_answer_tv_audio_current_time);
        audioTotalTimeText = findViewById(R.id.qbank_answer_tv_audio_total_time);
        audioLayout = findViewById(R.id.qbank_answer_cl_audio);
        noNetworkIcon = findViewById(R.id.qbank_answer_iv_no_network);
        sideslipButton = findViewById(R.id.qbank_answer_iv_sideslip);
        questionText = findViewById(R.id.qbank_answer_tv_question);
        liaoYiLiaoButton = findViewById(R.id.qbank_answer_iv_liaoyiliao);
        emptyView = findViewById(R.id.qbank_answer_empty_view);
        infoLayout = findViewById(R.id.include_info);
        paperNameText = findViewById(R.id.qbank_answer_info_paper_name);
        paperIndexText = findViewById(R.id.qbank_answer_info_paper_index);

        //该模式下隐藏计时和题卡
        if (viewModel.paperSource == 5 || viewModel.paperSource == 4) {
            timeText.setVisibility(View.GONE);
            tikaButton.setVisibility(View.GONE);
            // In mode 6 the submit button stays visible as the remove icon even though the timer
            // and card are hidden.
            if (viewModel.mode == 6) {
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setImageResource(R.drawable.qbank_title_remove_daynight);
            } else {
                submitButton.setVisibility(View.GONE);
            }
        }

        // throttleFirst drops further taps for two seconds, so a double tap cannot trigger two
        // back presses and with them two submits.
        RxView.clicks(finishButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onBackPressed();
            }
        });
    }

    /**
     * Shows one of three first-run guides: 1 highlights the card button, 2 the side-slide button,
     * 3 the more button. A guide appears only while its flag in the qbank-setting preferences is
     * still true; onShown writes false, so it is not shown again while that flag stays stored.
     */
    public void showGuideView(int type) {
        // Requests made while a guide is up are queued whatever their flag says; the flag is
        // checked only when the request is taken from the queue.
        if (isGuideShowing) {
            guideQueue.add(type);
            return;
        }
        if (type == 1 && SharePreUtil.getBooleanData(context, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvTika", true)) {

            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(tikaButton)
                    .setAlpha(180)
                    .setHighTargetGraphStyle(1)
                    .setHighTargetCorner(100)
                    .setHighTargetPadding(1)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.setOnVisibilityChangedListener(new GuideBuilder.GuideVisibilityListener() {
                @Override
                public void onShown() {
                    SharePreUtil.saveBooleanData(context, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvTika", false);
                    isGuideShowing = true;
                }

                @Override
                public void onDismiss() {
                    // The flag is cleared before the next queued type is shown, otherwise that
                    // call would simply be queued again.
                    isGuideShowing = false;
                    if (guideQueue.size() > 0) {
                        showGuideView(guideQueue.get(0));
                        guideQueue.remove(0);
                    }
                }
            });
            GuideComponent component = new GuideComponent();
            component.setLayoutId(R.layout.qbank_guide_tika_component);
            component.setAnchor(4);
            component.setFitPosition(32);
            component.setXOffset(-5);
            component.setYOffset(5);

            builder.addComponent(component);

            tikaGuide = builder.createGuide();
            tikaGuide.setShouldCheckLocInWindow(true);
            tikaGuide.show(this);
        }
        // Type 2 is requested only by refreshSideslip, and only when the do-exercise icon is
        // shown.
        if (type == 2 && SharePreUtil.getBooleanData(context, "qbank-setting", "QBANK_FIRST_SHOWmQbankAnswerIvSideslip", true)) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(sideslipButton)
                    .setAlpha(180)
                    .setHighTargetGraphStyle(0)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(1)
                    .setHighTargetPaddingRight(10)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.setOnVisibilityChangedListener(new GuideBuilder.GuideVisibilityListener() {
                @Override
                public void onShown() {
                    SharePreUtil.saveBooleanData(context, "qbank-setting", "QBANK_FIRST_SHOWmQbankAnswerIvSideslip", false);
                    isGuideShowing = true;
                }

                @Override
                public void onDismiss() {
                    isGuideShowing = false;
                    if (guideQueue.size() > 0) {
                        showGuideView(guideQueue.get(0));
                        guideQueue.remove(0);
                    }
                }
            });
            GuideComponent component = new GuideComponent();
            component.setLayoutId(R.layout.qbank_guide_sideslip_component);
            component.setAnchor(1);
            component.setFitPosition(32);
            component.setXOffset(-10);
            component.setYOffset(60);

            builder.addComponent(component);

            sideslipGuide = builder.createGuide();
            sideslipGuide.setShouldCheckLocInWindow(true);
            sideslipGuide.show(this);
        }
        // Type 3 stores its guide in sideslipGuide, so onBackPressed dismisses it through that
        // field.
        if (type == 3 && SharePreUtil.getBooleanData(context, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvMore", true)) {

            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(moreButton)
                    .setAlpha(180)
                    .setHighTargetGraphStyle(1)
                    .setHighTargetCorner(100)
                    .setHighTargetPadding(1)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.setOnVisibilityChangedListener(new GuideBuilder.GuideVisibilityListener() {
                @Override
                public void onShown() {
                    SharePreUtil.saveBooleanData(context, "qbank-setting", "QBANK_FIRST_SHOWmQbankTitleIvMore", false);
                    isGuideShowing = true;
                }

                @Override
                public void onDismiss() {
                    isGuideShowing = false;
                    if (guideQueue.size() > 0) {
                        showGuideView(guideQueue.get(0));
                        guideQueue.remove(0);
                    }
                }
            });
            GuideComponent component = new GuideComponent();
            component.setLayoutId(R.layout.qbank_guide_more_component);
            component.setAnchor(4);
            component.setFitPosition(32);
            component.setXOffset(-80);
            component.setYOffset(10);

            builder.addComponent(component);

            sideslipGuide = builder.createGuide();
            sideslipGuide.setShouldCheckLocInWindow(true);
            sideslipGuide.show(this);
        }
    }

    private void tongji(Paper<TitleGroup> result) {
        // lastSyncTime marks the start of answering when paperState is 0 or in browse mode; in
        // other states it keeps its earlier value, and tongjiSubmit skips endSee while that value
        // is 0.
        if (viewModel.paperState == 0 || viewModel.browse) {
            //获取答题开始时间
            viewModel.lastSyncTime = TimeUtils.getCorrectionTimeToLong();
        }
        //模考真题统计点
        if (viewModel.mode == 13 && (viewModel.paperState == 0 || viewModel.browse)) {
            //开始统计接口
            XnTongjiCall.startSee(context
                    , UserManager.getVersionInfo().getSkuCode()
                    , "tiku_index"
                    , "ot_jmytwz_tikuotime"
                    , String.valueOf(viewModel.lastSyncTime)
                    , String.valueOf(UserManager.getUserId())
                    , String.valueOf(UserManager.getVersionInfo().getSubjectCode() == 0 ? -1 : UserManager.getVersionInfo().getSubjectCode())
                    , String.valueOf(result.getPaperType())
                    , "1"
                    , viewModel.browse ? "2" : "1", result.getPaperId());
        }
    }

    private void showTime() {
        // For paperSource 3 the label counts down: with getTime() 30 and getUsedTime() 1500 it
        // shows secToTime(30*60-1500), that is secToTime(300). In mode 9 before paperState 100 the
        // text turns red only below 300, so exactly 300 keeps the default colour. Sources 1 and 2
        // show the used time; other sources leave the label untouched.
        long time = PaperDataManager.getInstance().getPaper().getUsedTime();
        if (viewModel.paperSource == 3) {
            time = PaperDataManager.getInstance().getPaper().getTime() * 60 - time;
            timeText.setText(TimeUtils.secToTime(time));
            if (viewModel.mode == 9 && viewModel.paperState != 100) {
                //距离结束还有五分钟显示红色
                if (time < (5 * 60)) {
                    timeText.setTextColor(Color.RED);
                }
            }
        } else if (viewModel.paperSource == 2 || viewModel.paperSource == 1) {
            timeText.setText(TimeUtils.secToTime(time));
        }
    }

    /**
     * Refreshes everything outside the pager for the title at position: audio bar, index counter,
     * mode 6 remove icon, question and chat buttons, and side-slide button. Called on each paper
     * load and on every page selection.
     */
    public void loadTitle(int position) {
        Title title = PaperDataManager.getInstance().getTitle(position);
        // Entries with id -9 are shown by QbankTitleTypeFragment; for them only the audio and
        // side-slide controls are hidden, and the counter keeps its last value.
        if(title.getTitleId()==-9){
            viewReset();
            return;
        }
        initAudio(position);
        int titleId = title.getTitleId();
        // For template 4 the first child in dataTitles supplies the id used for the counter, so it
        // shows the child's position; without children the parent id is used.
        if (title.getTitleTemplate() == 4 && title.getDataTitles() != null && title.getDataTitles().size() > 0) {
            titleId = title.getDataTitles().get(0).getTitleId();
        }
        // Modes 6 and 7 count pager positions against paperTitleNum, since their titles arrive
        // page by page; other modes ask PaperDataManager for the title's overall index. Example:
        // position 4 in mode 6 with paperTitleNum 50 shows 5/50.
        if (viewModel.mode == 6 || viewModel.mode == 7) {
            paperIndexText.setText((position + 1) + "/" + viewModel.paperTitleNum);
        } else {
            paperIndexText.setText(PaperDataManager.getInstance().getAllTitleIndex(titleId) + "/" + PaperDataManager.getInstance().getPaper().getTitleSum());
        }
        //错题拿到错题集
        if (viewModel.mode == 6) {
            boolean isRemove = false;
            // Template 4 reads the removed flag from its first child, the same child that dialog
            // 12 marks; a template 4 title with no children counts as not removed.
            if (title.getTitleTemplate() == 4) {
                isRemove = title.getDataTitles() != null && title.getDataTitles().size() > 0 ? title.getDataTitles().get(0).isRemove() : false;
            } else {
                isRemove = title.isRemove();
            }
            if (isRemove) {
                submitButton.setImageResource(R.drawable.qbank_title_removed_daynight);
            } else {
                submitButton.setImageResource(R.drawable.qbank_title_remove_daynight);
            }
        }
        // The question and chat buttons share templates 1, 2, 3 and 10 and paperState 100, but
        // mode 12 selects the chat button, which also needs topicId above 0, while other modes can
        // show the question button when the version allows it, so at most one is visible.
        if ((title.getTitleTemplate() == 1
                || title.getTitleTemplate() == 2
                || title.getTitleTemplate() == 3
                || title.getTitleTemplate() == 10)
                && viewModel.paperState == 100
                && viewModel.mode != 12
                && UserManager.getVersionInfo().isShowQuestionButton()) {
            questionText.setVisibility(View.VISIBLE);
        } else {
            questionText.setVisibility(View.GONE);
        }
        //聊一聊按钮的显示条件
        if ((title.getTitleTemplate() == 1
                || title.getTitleTemplate() == 2
                || title.getTitleTemplate() == 3
                || title.getTitleTemplate() == 10)
                && viewModel.paperState == 100
                && viewModel.mode == 12
                && viewModel.topicId > 0) {
            liaoYiLiaoButton.setVisibility(View.VISIBLE);
        } else {
            liaoYiLiaoButton.setVisibility(View.GONE);
        }
        // Called last; it reads the pager's current item, which equals position when called from
        // onPageSelected.
        refreshSideslip();
    }

    /**
     * Shows or hides the side-slide button for the current pager item and picks its icon;
     * returnResult also calls it for event code 4.
     */
    public void refreshSideslip() {
        Title title = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem());
        // Serialises the whole title to JSON on every call, only for the log.
        Log.e("QBankLog", "loadTitle: " + new Gson().toJson(title));
        // Templates 4, 5, 6, 7, 9 and 10 always show the button. Template 8 shows it only when
        // paperState is 100, paperSource is 1, titleState is 0 or 1, or userScore is at least 0;
        // any other template hides it. Example: template 8 with paperState 0, source 3, titleState
        // 2 and userScore -1 is hidden.
        if ((title.getTitleTemplate() == 6
                || title.getTitleTemplate() == 5
                || title.getTitleTemplate() == 9
                || title.getTitleTemplate() == 4
                || title.getTitleTemplate() == 10
                || title.getTitleTemplate() == 7
                || ((title.getTitleTemplate() == 8
                || title.getTitleTemplate() == 7)
                && ((viewModel.paperState == 100 || viewModel.paperSource == 1)
                || title.getTitleState() == 0 || title.getTitleState() == 1 || title.getUserScore() >= 0)))) {
            // imgName is set only for the do-exercise icon, and only that case posts guide 2 after
            // 500 ms.
            String imgName = "";
            // Icon choice: paperState 100 gives the analysis icon; otherwise templates 7, 8 and 10
            // get the thinking icon and all others the do-exercise icon.
            if (viewModel.paperState == 100) {
                sideslipButton.setImageResource(R.drawable.qbank_answer_sideslip_analysis_daynight);
            } else {
                if (title.getTitleTemplate() == 8
                        || title.getTitleTemplate() == 10
                        || title.getTitleTemplate() == 7) {
                    sideslipButton.setImageResource(R.drawable.qbank_answer_sideslip_thinking_daynight);
                } else {
                    sideslipButton.setImageResource(R.drawable.qbank_answer_sideslip_do_exercise_daynight);
                    imgName = "qbank_answer_sideslip_do_exercise_daynight";
                }
            }
            sideslipButton.setVisibility(View.VISIBLE);
            if (imgName.equals("qbank_answer_sideslip_do_exercise_daynight"))
                sideslipButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuideView(2);
                    }
                }, 500);
            Log.e("QBankLog", "Sideslip_show");
        } else {
            sideslipButton.setVisibility(View.GONE);
            Log.e("QBankLog", "Sideslip_gone");
        }
    }

    /**
     * Only one message dialog is kept at a time; showMessageDialog dismisses the previous one
     * before building the next.
     */
    private MessageDialog alertDialog;

    /**
     * 展示弹窗
     *
     * @param type 弹窗类型
     */
    public void showMessageDialog(int type) {
        showMessageDialog(type, 0);
    }

    /**
     * type selects the dialog; type2 matters only for type 7, where 2 selects the no-network title
     * and where it is also the submit type retried. Types 1, 4, 5 and 10 submit with type 3, types
     * 8 and 9 with type 4, and 2, 3, 6 and 11 leave through thisFinish. An unknown type dismisses
     * the old dialog and shows nothing.
     */
    public void showMessageDialog(int type, int type2) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new MessageDialog(this);
        switch (type) {
            /**做完最后一条时弹出的确认交卷框**/
            case 1:
                alertDialog.setTitle("是否继续交卷");
                alertDialog.setNegativeButton("检查", null);
                alertDialog.setPositiveButton("交卷", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        //处理任务
                        viewModel.submit(3);
                    }
                });
                alertDialog.show();
                break;
            case 2:
                alertDialog.setMessage("您的试卷中有未答试题，未答试题将不记录，是否交卷？");
                alertDialog.setNegativeButton("交卷", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                alertDialog.setPositiveButton("继续做题", null);
                alertDialog.show();
                break;
            case 3:
                alertDialog.setMessage("您的试卷中有未评价试题，未评价试题将不记录，是否交卷？");
                alertDialog.setNegativeButton("交卷", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                alertDialog.setPositiveButton("继续评价", null);
                alertDialog.show();
                break;
            case 5:
                alertDialog.setTitle("您还有试题未完成");
                alertDialog.setNegativeButton("交卷", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        //处理任务
                        viewModel.submit(3);
                    }
                });
                alertDialog.setPositiveButton("继续做题", null);
                alertDialog.show();
                break;
            case 4:
                alertDialog.setTitle("您还一道题未做");
                alertDialog.setNegativeButton("交卷", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        //处理任务
                        viewModel.submit(3);
                    }
                });
                alertDialog.setPositiveButton("继续做题", null);
                alertDialog.show();
                break;
            case 6:
                //已提交了
                alertDialog.setTitle("试卷已提交过，请勿重复提交哦！");
                alertDialog.setPositiveButton("确认", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                // Not cancelable, so the only way out is the confirm button, which leaves the
                // screen.
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            /*提交失败*/
            case 7:
                if (type2 == 2) {
                    alertDialog.setTitle("当前无网络,如您退出做题记录将不被保存,请谅解!");
                } else {
                    alertDialog.setTitle("世界上最闹心的事情就是准备提交报告了，网络却断了。");
                }
                alertDialog.setNegativeButton("放弃练习", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                alertDialog.setPositiveButton("再次提交", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // Retries with type2, the submitType the failure observer read from the
                        // view model.
                        viewModel.submit(type2);
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 8:
                alertDialog.setMessage("本次考试有自主判分试题，为了分数精准，请进行判分");
                // Declining submits with type 4; the positive button has no listener, so choosing
                // it sends nothing and the user stays to score.
                alertDialog.setNegativeButton("不需要", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        viewModel.submit(4);
                    }
                });
                alertDialog.setPositiveButton("自主评分", null);
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 9:
                alertDialog.setMessage("本次测试有自我评价试题，为了保证正确率精准，请进行评价");
                alertDialog.setNegativeButton("不需要", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        viewModel.submit(4);
                    }
                });
                alertDialog.setPositiveButton("自我评价", null);
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            /*考试时间已到**/
            case 10:
                alertDialog.setTitle("考试结束时间已到，请交卷！");
                alertDialog.setPositiveButton("确认", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        //处理任务
                        viewModel.submit(3);
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            /*试卷已下架**/
            case 11:
                alertDialog.setTitle("抱歉,试卷已下架");
                alertDialog.setPositiveButton("确认", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        thisFinish();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            /*错题移出错题集**/
            case 12:
                alertDialog.setTitle("学会了？是否移除出错题集");
                alertDialog.setNegativeButton("取消", null);
                alertDialog.setPositiveButton("确认", new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // Uses the first child of a template 4 title, as loadTitle does when
                        // choosing the icon.
                        Title title = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem());
                        if (title.getTitleTemplate() == 4 && title.getDataTitles() != null && title.getDataTitles().size() > 0) {
                            title = title.getDataTitles().get(0);
                        }
                        // Keys a to f carry sku, subject, paper type, owning paper id, template
                        // and title id; the map is queued in PaperDataManager by title id rather
                        // than sent from here.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("a", UserManager.getVersionInfo().getSkuCode());
                        map.put("b", UserManager.getVersionInfo().getSubjectCode());
                        map.put("c", title.getPaperType());
                        map.put("d", title.getBelongPaperId());
                        map.put("e", title.getTitleTemplate());
                        map.put("f", title.getTitleId());
                        PaperDataManager.getInstance().putCancelList(title.getTitleId(), map);
                        // Marking the title makes later taps on the submit button skip the dialog
                        // for it and makes loadTitle show the removed icon.
                        title.setRemove(true);
                        submitButton.setImageResource(R.drawable.qbank_title_removed_daynight);
                    }
                });
                alertDialog.show();
                break;
        }
    }

    /**
     * Resets the audio bar from the progress stored on the title at titleIndex, kept on a 0 to
     * 1000 scale, then resumes or locks playback for exam sessions.
     */
    public void initAudio(int titleIndex) {
        //设置音频默认状态
        Title title = PaperDataManager.getInstance().getTitle(titleIndex);
        audioSeekBar.setProgress(title.getCurrentProgress());
        // Elapsed time is totalTime times progress / 1000: totalTime 120 with progress 250 shows
        // secToTime(30). A title whose duration has not been measured yet (0) shows empty labels.
        audioCurrentTimeText.setText(title.getTotalTime() == 0 ? "" : ((title.getCurrentProgress() == 0) ? "00:00" : TimeUtils.secToTime((long) (title.getTotalTime() * (title.getCurrentProgress() / 1000.0)), false)));
        audioTotalTimeText.setText(title.getTotalTime() == 0 ? "" : TimeUtils.secToTime((long) title.getTotalTime(), false));
        audioStateIcon.setImageResource(R.drawable.qbank_answer_audio_start_daynight);
        audioSeekBar.setProgress(title.getCurrentProgress());
        audioLoadingBar.setVisibility(View.GONE);
        // When paperSource is 3 and paperState is 0 or 2, audio stopped partway (progress above 0
        // and below 1000) resumes at once, and audio played to 1000 gets the unclickable start
        // icon, which the click handler backs by ignoring taps.
        if (!TextUtils.isEmpty(title.getTitleAudioDes()) && title.getCurrentProgress() > 0 && title.getCurrentProgress() < 1000 &&
                viewModel.paperSource == 3 && (viewModel.paperState == 0 || viewModel.paperState == 2)) {
            playerStart();
        } else if (viewModel.paperSource == 3 && (viewModel.paperState == 0 || viewModel.paperState == 2) && !TextUtils.isEmpty(title.getTitleAudioDes()) && title.getCurrentProgress() == 1000) {
            audioStateIcon.setImageResource(R.drawable.qbank_answer_audio_start_unclickable);
        }
        // If the shared player is already playing this title's audio, playerStart rebinds the
        // callbacks to this screen; wasAudioPlaying then prevents a seek.
        if (AudioPlayer.getInstance().isPlaying(title.getTitleAudioDes())) {
            playerStart();
        }
        if (TextUtils.isEmpty(title.getTitleAudioDes())) {
            audioLayout.setVisibility(View.GONE);
        } else {
            audioLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts or rebinds the shared AudioPlayer for the current pager item's audio with progress,
     * state, completion and error callbacks. The progress and state callbacks look the title up
     * again, because the user may have paged away since play was called.
     */
    public void playerStart() {
        Title onlineTitle = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem());
        if (AudioPlayer.getInstance().isPlaying(onlineTitle.getTitleAudioDes())) {
            wasAudioPlaying = true;
        } else {
            wasAudioPlaying = false;
        }
        AudioPlayer.getInstance().play(onlineTitle.getTitleAudioDes(), new AudioPlayer.ProgressListener() {
            @Override
            public void onProgress(int progress, int seconds) {
                Title onlineTitle = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem());
                // isCurrent drops progress reports from audio that belongs to another title.
                if (onlineTitle != null && AudioPlayer.getInstance().isCurrent(onlineTitle.getTitleAudioDes())) {
                    audioSeekBar.setProgress(progress);
                    audioCurrentTimeText.setText(TimeUtils.secToTime((long) seconds, false));
                    //考试时，不可拉回已拉的位置
                    if (viewModel.paperSource == 3 && (viewModel.paperState == 0 || viewModel.paperState == 2
                    ) && progress < onlineTitle.getCurrentProgress()) {
                        return;
                    }
                    onlineTitle.setCurrentProgress(progress);
                }
            }
        }, new AudioPlayer.PlayStateListener() {
            @Override
            public void onPlayStateChanged(MediaPlayer mediaPlayer, boolean isLoading) {
                //播放跳转开始前
                if (isLoading) {
                    audioLoadingBar.setVisibility(View.VISIBLE);
                    //播放跳转结束后
                } else {
                    // The bar uses 1000 steps so the stored progress maps straight onto it.
                    audioSeekBar.setMax(1000);
                    audioLoadingBar.setVisibility(View.GONE);
                    if (viewModel.paperSource == 3 && (viewModel.paperState == 0 || viewModel.paperState == 2)) {
                        audioStateIcon.setImageResource(R.drawable.qbank_answer_audio_pause_unclickable);
                    } else {
                        audioStateIcon.setImageResource(R.drawable.qbank_answer_audio_pause_daynight);
                    }
                    // getDuration is in milliseconds; the label and the title's totalTime both use
                    // whole seconds, so 95500 ms becomes 95.
                    audioTotalTimeText.setText(TimeUtils.secToTime(mediaPlayer.getDuration() / 1000L, false));
                    PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem()).setTotalTime(mediaPlayer.getDuration() / 1000);
                    // A fresh start seeks to the saved progress, passing the same 0 to 1000 value
                    // the seek bar uses; a rebind to audio that was already playing leaves it
                    // where it is.
                    if (!wasAudioPlaying) {
                        int playTime = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem()).getCurrentProgress();
                        AudioPlayer.getInstance().seekTo(playTime);
                    }
                }
            }
        }, new AudioPlayer.CompletionListener() {
            @Override
            public void onCompletion2(MediaPlayer mediaPlayer) {
                audioLoadingBar.setVisibility(View.GONE);
                // Exam sessions get the unclickable start icon after completion, so finished audio
                // cannot be replayed.
                if (viewModel.paperSource == 3 && (viewModel.paperState == 0 || viewModel.paperState == 2)) {
                    audioStateIcon.setImageResource(R.drawable.qbank_answer_audio_start_unclickable);
                } else {
                    audioStateIcon.setImageResource(R.drawable.qbank_answer_audio_start_daynight);
                }
            }
        }, new AudioPlayer.ErrorListener() {
            @Override
            public void onError2(MediaPlayer mediaPlayer, int what, int extra) {
                audioLoadingBar.setVisibility(View.GONE);
                // Any player error is shown to the user as a network problem and logged with its
                // codes.
                showToast(context.getString(R.string.qbank_no_network));
                Log.e("QBank", "MediaPlayerUtilError: what: " + what + "  extra: " + extra);
            }
        });
    }

    /**
     * Binds every control once, from the first paper result. Taps are throttled to one per one or
     * two seconds depending on the control.
     */
    public void initListener() {
        RxView.clicks(submitButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                //错题标记，取消标记
                if (viewModel.mode == 6) {
                    Title title = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem());
                    if (title.getTitleTemplate() == 4) {
                        // A template 4 title with no children has nothing to mark, so the tap is
                        // ignored.
                        if (title.getDataTitles() == null || title.getDataTitles().size() <= 0) {
                            return;
                        }
                        title = title.getDataTitles().get(0);
                    }
                    // Titles already marked as removed do nothing on tap.
                    if (!title.isRemove()) {
                        showMessageDialog(12);
                    }
                } else {
                    //其他的就是提交操作
                    submitBefore();
                }
            }
        });
        RxView.clicks(questionText).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                new QuestionDetailDialog(context).showUI(QbankAnswerActivity.this, PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem()), "");
                MobclickAgent.onEvent(context, "qbank_answer_questions");
            }
        });
        RxView.clicks(liaoYiLiaoButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Title title = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem());
                QbankUtils.openTopicDetail(context, viewModel.topicId, title.getTitleId(), PaperDataManager.getInstance().getTitleIndexReal(title.getTitleId()));
            }
        });
        RxView.clicks(tikaButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Card type 2 is used when paperSource is 3, otherwise 1; the card screen also
                // receives paperSource and paperState.
                int tikaType = 1;
                if (viewModel.paperSource == 3) {
                    tikaType = 2;
                }
                startActivity(new Intent(context, QbankAnswerCardActivity.class)
                        .putExtra("QBANK_PAPER_MODE", viewModel.paperSource)
                        .putExtra("QBANK_PAPER_STATE", viewModel.paperState)
                        .putExtra("QBANK_TIKA_TYPE", tikaType));
            }
        });
        RxView.clicks(moreButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Title title = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem());
                popupWindow.showPopupWindow(moreButton, title, viewModel.mode, viewModel.paperSource);
            }
        });
        RxView.clicks(sideslipButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                showSideslip();
            }
        });
        // Replaces the timer's per-tick listener; in mode 9 the toast appears only on a tick of
        // exactly 300 seconds and the red colour for anything lower, so a tick sequence that skips
        // 300 shows no toast.
        ExamTimer.getInstance().setOnTimeChangeListener(new ExamTimer.TimeChangeListener() {
            //时间改变的监听
            @Override
            public void onTimeChange(long seconds) {
                if (viewModel.mode == 9) {
                    if (seconds == 5 * 60) {
                        showToast("距离交卷剩余5分钟");
                    } else if (seconds < 5 * 60) {
                        timeText.setTextColor(Color.RED);
                    }
                }

                timeText.setText(TimeUtils.secToTime(seconds));
            }
        });
        RxView.clicks(audioStateIcon).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Title title = PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem());
                // In exam sessions (paperSource 3, paperState 0 or 2) playing audio cannot be
                // paused and fully played audio cannot be restarted, so both taps are ignored.
                if (viewModel.paperSource == 3 && (viewModel.paperState == 0 || viewModel.paperState == 2)
                        && AudioPlayer.getInstance().isPlaying(title.getTitleAudioDes())
                ) {
                    return;
                }
                if (viewModel.paperSource == 3 && (viewModel.paperState == 0 || viewModel.paperState == 2) && !TextUtils.isEmpty(title.getTitleAudioDes()) && title.getCurrentProgress() == 1000) {
                    return;
                }
                if (AudioPlayer.getInstance().isPlaying(title.getTitleAudioDes())) {
                    AudioPlayer.getInstance().pause();
                    audioStateIcon.setImageResource(R.drawable.qbank_answer_audio_start_daynight);
                } else {
                    // Starting playback needs a network connection; pausing does not.
                    if (NetWorkUtils.hasNetWorkConection(context)) {
                        playerStart();
                    } else {
                        showToast(getString(R.string.qbank_no_network));
                    }
                }
            }
        });
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The released position is stored on the title before seeking, so initAudio
                // restores it when the page is shown again; drags reach here only while
                // viewModel.editable is false.
                PaperDataManager.getInstance().getTitle(titlePager.getCurrentItem()).setCurrentProgress(seekBar.getProgress());
                AudioPlayer.getInstance().seekTo(seekBar.getProgress());
            }
        });

        titlePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pausing before loadTitle stops the previous page's audio; initAudio then resumes
                // the new page's audio only if its own rules allow it.
                AudioPlayer.getInstance().pause();
                loadTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isDragging = true;
                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:
                        isDragging = false;
                        break;

                    case ViewPager.SCROLL_STATE_IDLE:
                        //如果页数是最后一页并且isDragging为true时，表现为到了最后一页还去滑动
                        if (titlePager.getCurrentItem() == titlePager.getAdapter().getCount() - 1 && isDragging) {
                            if (viewModel.mode != 7 && viewModel.mode != 6) {
                                showToast(getString(R.string.qbank_the_last_question));
                            } else {
                                //载入下一页
                                HashMap paging = PaperDataManager.getInstance().getmPagingInfo();
                                if (paging != null) {
                                    paging.put("d", (int) paging.get("d") + 1);
                                }
                                viewModel.getPaper();
                            }
                        }
                        // Shown on every return to idle at position 0, whether or not the user
                        // tried to drag further back.
                        if (titlePager.getCurrentItem() == 0) {
                            showToast("前面没有啦");
                        }
                        isDragging = false;
                        break;

                }
            }
        });
    }

    /**
     * Picks the confirmation dialog before submitting, only for paperState 0 or 2; other states do
     * nothing. With titleSum 20: no answered titles gives dialog 4, 15 answered gives dialog 5, 20
     * gives dialog 1, and each of those submits with type 3 when confirmed.
     */
    public void submitBefore() {
        final List<Title> didTitles = PaperDataManager.getInstance().getDidTitles();
        final Paper paper = PaperDataManager.getInstance().getPaper();
        if (viewModel.paperState == 0 || viewModel.paperState == 2) {
            if (didTitles == null || didTitles.size() == 0) {
                showMessageDialog(4);
                return;
            }
            if (paper.getTitleSum() > didTitles.size()) {
                showMessageDialog(5);
                return;
            }
            showMessageDialog(1);
        }
    }

    /**
     * Handles the submit result: marks the screen submitted, sends statistics for state 100, then
     * either finishes or opens a result screen for the mode. thisFinish runs at the end of every
     * path.
     */
    public void submitAfter(Paper<TitleGroup> result) {
        isSubmitted = true;
        Log.e("QBankLog", "submitAfter-result: " + new Gson().toJson(result));
        if (result.getPaperState() == 100) {
            tongjiSubmit(result);
        }
        Intent intent;
        if (result.getPaperState() == 2) {
            thisFinish();
        } else if (viewModel.mode == 10 && result.getPaperState() == 100) {
            String json = QbankUtils.savePaper(context, result);
            String url = "cet://placement:8888/basereport";
            intent = new Intent(getPackageName(), Uri.parse(url));
            intent.putExtra("QBANK_JUMP_CET4_PLACEMENT_RESULT", json);
            startActivity(intent);
            thisFinish();
        } else if ((((viewModel.mode == 9 && (TimeUtils.getCorrectionTimeToLong() <= viewModel.examGameEndTime))) || viewModel.mode == 12)
                && result.getPaperState() == 100) {
            thisFinish();
        } else if (result.getPaperState() == 100) {
            // Mode 14 opens the AI report. The Flutter variant is chosen by online config: with
            // value 10, user 1230 gets it (1230 % 10 == 0) and user 1231 does not; an empty, zero
            // or non-numeric value, or a stored Flutter crash flag, keeps the native screen.
            if (viewModel.mode == 14) {
                //智能页面
                intent = new Intent(context, QbankAnswerReportAIActivity.class);
                //flutter 埋点
                boolean hasCrash = SharePreUtil.getBooleanData(context, "qbank-setting", "sp_qbank_flutter_crash", false);
                if (!hasCrash) {
                    OnlineConfigAgent.getInstance().updateOnlineConfig(context);
                    String intString = OnlineConfigAgent.getInstance().getConfigParams(AppContextHolder.context(), "ONLINE_CONFIG_REPORT_PROBABILITY_FLUTTER");
                    if (!TextUtils.isEmpty(intString)) {
                        int sValue;
                        try {
                            sValue = Integer.valueOf(intString);
                        } catch (NumberFormatException e) {
                            sValue = 0;
                        }
                        if (sValue != 0 && (UserManager.getUserId() % sValue) == 0) {
                            intent = new Intent(context, QbankAnswerReportAIFlutterActivity.class);
                            MobclickAgent.onEvent(context, "qbank_report_ai_by_flutter");
                        }
                    }
                }
                intent.putExtra("QBANK_USERPAPERNUMBER", result.getUserPaperId());
                intent.putExtra("QBANK_PAPERTYPE", result.getPaperType());
                intent.putExtra("QBANK_CLASS_INFO", (HashMap) viewModel.classInfo);
                intent.putExtra("QBANK_AI_POINT_IDS", (ArrayList) viewModel.aiPointIds);
                intent.putExtra("QBANK_PAPER_SOURCE", viewModel.mode);
                startActivity(intent);
                MobclickAgent.onEvent(context, "qbank_report_ai");
            } else if (viewModel.mode == 9) {
                //模考大赛
                new AnswerJumper(context, 9)
                        .setUserPaperId(result.getUserPaperId())
                        .setPaperState(100)
                        .setExamId(viewModel.examId)
                        .setExamGameType(viewModel.mockType)
                        .setContestId(viewModel.contestId)
                        .setClassifyId(viewModel.classifyId)
                        .setExamGameEndTime(0L) //赛事结束时间
                        .goToAnswer();
            } else {
                // All other modes open the standard report with the view model's identifiers;
                // examId is sent both cast to int and in its own type.
                startActivity(new Intent(context, QbankAnswerReportActivity.class)
                        .putExtra("QBANK_USERPAPERNUMBER", result.getUserPaperId())
                        .putExtra("QBANK_PAPERTYPE", result.getPaperType())
                        .putExtra("QBANK_MOKAOUNIQUE", (int) viewModel.examId)
                        .putExtra("QBANK_EXAM_ID", viewModel.examId)
                        .putExtra("QBANK_CLASS_ID", viewModel.classId)
                        .putExtra("QBANK_CHAPTER_TYPE", viewModel.chapterType)
                        .putExtra("QBANK_TOPIC_ID", viewModel.topicId)
                        .putExtra("qbank_mock_type", viewModel.mockType)
                        .putExtra("QBANK_CONTEST_ID", viewModel.contestId)
                        .putExtra("QBANK_CLASSIFY_ID", viewModel.classifyId)
                        .putExtra("QBANK_PAPER_SOURCE", viewModel.mode));
            }
        }
        thisFinish();
    }

    //模考真题统计点
    public void tongjiSubmit(Paper<TitleGroup> result) {
        if (viewModel.mode == 13 && viewModel.lastSyncTime != 0) {
            //结束统计接口
            XnTongjiCall.endSee(context
                    , UserManager.getVersionInfo().getSkuCode()
                    , "tiku_index"
                    , "ot_jmytwz_tikuotime"
                    , String.valueOf(viewModel.lastSyncTime)
                    , String.valueOf(UserManager.getUserId())
                    , String.valueOf(UserManager.getVersionInfo().getSubjectCode() == 0 ? -1 : UserManager.getVersionInfo().getSubjectCode())
                    , String.valueOf(result.getPaperType())
                    , "1"
                    , viewModel.browse ? "2" : "1", result.getPaperId());
        }
        EventBus.getDefault().post(new EventSubmit(viewModel.mode));
        switch (viewModel.mode) {
            case 1://专项
                MobclickAgent.onEvent(context, "qbank_submit_special");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "专项");
                break;
            case 2://考点
                MobclickAgent.onEvent(context, "qbank_submit_point");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "考点");
                break;
            case 3://家庭作业
                MobclickAgent.onEvent(context, "qbank_submit_homework");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "家庭作业");
                break;
            case 4://真题
                MobclickAgent.onEvent(context, "qbank_submit_topic");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "真题");
                break;
            case 5://章节
                MobclickAgent.onEvent(context, "qbank_submit_chapter");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "章节");
                break;
            case 6://错题
                MobclickAgent.onEvent(context, "qbank_submit_wrong");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "错题");
                break;
            case 7://收藏
                MobclickAgent.onEvent(context, "qbank_submit_collect");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "收藏");
                break;
            case 8://刷一刷
                MobclickAgent.onEvent(context, "qbank_submit_brush_a_brush");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "刷一刷");
                break;
            case 9://模考大赛
                MobclickAgent.onEvent(context, "qbank_submit_exam_game");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "模考大赛");
                break;
            case 10://摸底考试
                MobclickAgent.onEvent(context, "qbank_submit_placement_test");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "摸底考试");
                break;
            case 11://内部押题
                MobclickAgent.onEvent(context, "qbank_submit_yati");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "内部押题");
                break;
            case 15://定制化练习
                MobclickAgent.onEvent(context, "qbank_submit_custom");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), result.getUserPaperId(), "定制化练习");
                break;
            default:
                break;
        }
    }


    /**
     * 跳转侧滑
     */
    public void showSideslip() {
        // The visibility check keeps the side-slide screen from opening for titles where
        // refreshSideslip hid the button.
        if (sideslipButton.getVisibility() == View.VISIBLE) {
            startActivity(new Intent(context, QBankSlideActivity.class)
                    .putExtra("QBANK_TITLE_INDEX", titlePager.getCurrentItem())
                    .putExtra("QBANK_PAPER_MODE", viewModel.paperSource)
                    .putExtra("QBANK_PAPER_STATE", viewModel.paperState)
                    .putExtra("QBANK_IS_REPORT_ANALYSIS", viewModel.reportAnalysis)
                    .putExtra("QBANK_PAPER_SOURCE", viewModel.mode));
        }
    }

    public int getCurrentPage() {
        return titlePager.getCurrentItem();
    }

    //这里加了值判断为防止多次切换标签
    public void nextPage(int value) {
        // A call whose value is not the current page is ignored, so repeated requests from one
        // page move at most one step. At the last page, such as value 9 with 10 titles, nothing
        // happens.
        if (value != getCurrentPage()) {
            return;
        }
        if (PaperDataManager.getInstance().getTitles().size() - 1 > value) {
            titlePager.setCurrentItem(value + 1);
        }
    }

    /**
     * Fragemnt通信事件
     **/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void returnResult(EventAnswerResult event) {
        // The sticky event is removed first so it is not delivered again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);
        //跳转题目
        if (event.eventCode == 1) {
            final int index = PaperDataManager.getInstance().getTitleIndex(event.titleId);
            // The jump is posted to run after the current dispatch; index comes from getTitleIndex
            // for the event's title id.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    titlePager.setCurrentItem(index);
                }
            });
            //最后一题交卷
        } else if (event.eventCode == 2) {
            submitBefore();
            //提醒交卷
        } else if (event.eventCode == 3) {
            showMessageDialog(10);
            //刷新侧滑
        } else if (event.eventCode == 4) {
            refreshSideslip();
        }
    }

    /**
     * super is not called, so neither views nor fragments write their state into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存页面状态
    }

    //显示无网络界面
    @Override
    public void noNetwork() {
        Log.e("QBankLog", "home_noNetwork");
        titlePager.setVisibility(View.GONE);
        noNetworkIcon.setVisibility(View.VISIBLE);
    }

    //如果paper有，title为空
    public void pageEmpty() {
        titlePager.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Used by loadTitle for group entries with id -9.
     */
    public void viewReset() {
        //分类页隐藏音频和侧滑
        audioLayout.setVisibility(View.GONE);
        sideslipButton.setVisibility(View.GONE);
        audioLoadingBar.setVisibility(View.GONE);
    }

    /**
     * Builds pages from PaperDataManager on demand; as a FragmentStatePagerAdapter it can destroy
     * off-screen fragments, so each fragment gets only arguments and reads its title by index.
     */
    class TitlePagerAdapter extends FragmentStatePagerAdapter {

        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Title title = PaperDataManager.getInstance().getTitle(i);
            // Group entries (id -9) get a fragment that shows the group name and rules; every
            // other entry gets a QbankAnswerFragment.
            if(title.getTitleId()==-9){
                return QbankTitleTypeFragment.newInstance(title.getTitleGroupName(),title.getTitleGroupRules());
            }
            QbankAnswerFragment fragment = new QbankAnswerFragment();
            Bundle bundle = new Bundle();
            // State, source and mode go in as arguments together with index i, which the fragment
            // uses to fetch its title.
            bundle.putInt("QBANK_PAPER_STATE", viewModel.paperState);
            bundle.putInt("QBANK_PAPER_MODE", viewModel.paperSource);
            bundle.putInt("QBANK_PAPER_SOURCE", viewModel.mode);
            bundle.putInt("QBANK_TITLE_INDEX", i);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows the shared title list, so titles appended by paging add pages
            // after notifyDataSetChanged.
            return PaperDataManager.getInstance().getTitles().size();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page. Appended titles and changed
         * items then show up, because each fragment gets only an index and reads its data from
         * PaperDataManager.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

}
