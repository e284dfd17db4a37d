/*
 * Shows the analysis page for one question in a slide pager: it inflates a layout holding a
 * QBankAnalyzeView, binds it to the current Title with the paper state, mode and source from the
 * host, and handles the view's callbacks. getNowTitle picks the current Title: for template 4 it
 * is the data title at titleIndex, otherwise the answer title itself. For template 4, EventBus
 * messages change titleIndex, and they are received only between onStart and onStop. Tapping video
 * fetches a playable URL on an io thread and opens QbankVideoActivity; tapping voice toggles the
 * shared AudioPlayer, which is stopped again on pause and when the page stops being visible.
 * Evaluation and score callbacks write back into the current Title.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.filter.AudioPlayer;
import com.evdanix.qbankbase.utils.CCVideoUtil;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.utils.TimeUtils;
import com.evdanix.qbankbase.view.QuestionDetailDialog;
import com.evdanix.qbankbase.view.analyze.HintPopupWindow;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.net.QbankApiClient;

public class QbankSlideAnalyzeFragment extends QbankSlideBaseFragment implements View.OnClickListener
{

    /**
     * Bundle key under which titleIndex is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    public static String TITLE_INDEX_KEY = "TITLE_INDEX_SAVE_KEY";

    private View rootView;
    private PopupWindow hintPopup;
    /**
     * Kept so that onDestroy can dispose the video URL request if its response has not yet
     * arrived.
     */
    private Disposable videoDisposable;
    private QBankAnalyzeView<Title.Point> analyzeView;
    private TextView questionView;
    private SimpleDraweeView liaoYiLiaoView;


    /**
     * Position in the answer title's data titles, used by getNowTitle only for template 4; it
     * starts at 0, is restored from saved state and is replaced by changeCailiaoTitle.
     */
    private int titleIndex = 0;


    public QbankSlideAnalyzeFragment()
    {

    }




    @Override
    public void onStart()
    {
        super.onStart();
        // onStop applies the same template check, so the unregister matches this register.
        if(getAnswerTitle().getTitleTemplate() == 4){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops this title's narration when the fragment pauses, so it does not keep playing after
        // the user leaves the screen.
        stopVoicePlayer();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if(getAnswerTitle().getTitleTemplate() == 4){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Disposing cancels a pending request, so its callbacks cannot dismiss dialogs or start an
        // activity after the fragment is destroyed.
        if(videoDisposable != null){
            videoDisposable.dispose();
        }
    }

    /**
     * Stops the player only while it holds this title's analysis audio; audio started by another
     * page is left alone.
     */
    private void stopVoicePlayer(){
        if(AudioPlayer.getInstance().isCurrent(getNowTitle().getTitleAudioAnalyze())){
            AudioPlayer.getInstance().stop();
        }
    }

    /**
     * Example: template 4 with three data titles and titleIndex 2 returns the third data title.
     * Template 4 with a null or empty list falls back to the answer title, as every other template
     * does.
     */
    private Title getNowTitle(){
        if(getAnswerTitle().getTitleTemplate() == 4){
            if(getAnswerTitle().getDataTitles() != null && getAnswerTitle().getDataTitles().size() > 0){
                return getAnswerTitle().getDataTitles().get(titleIndex);
            }else{
                return getAnswerTitle();
            }
        }else{
            return getAnswerTitle();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager swipes this page away, its narration is stopped, just as in onPause.
        if (!isVisibleToUser) {
            stopVoicePlayer();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        // The index is restored before initData runs, so the view shows the same data title as
        // before recreation.
        if(savedInstanceState != null){
            titleIndex = savedInstanceState.getInt(TITLE_INDEX_KEY, 0);
        }

        rootView = inflater.inflate(R.layout.fragment_slide_analyze , null);

        analyzeView = (QBankAnalyzeView<Title.Point>) rootView.findViewById(R.id.qbank_slide_analyze_qav);
        questionView = (TextView) rootView.findViewById(R.id.qbank_slide_question_tv);
        liaoYiLiaoView = (SimpleDraweeView) rootView.findViewById(R.id.qbank_slide_liaoyiliao_sdv);

        // initView sets visibility, the analyze callbacks and the click listeners; initData then
        // binds the current Title to the analyze view.
        initView();
        initData();


        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The int is boxed to an Integer here, and onCreateView reads it back with getInt.
        outState.putSerializable(TITLE_INDEX_KEY , titleIndex);
    }

    private void initView()
    {
        initTemplateView();
        initPaperStateView();
        initPaperModeView();
        analyzeView.setEventCallBack(new QBankAnalyzeView.AnalyzeEventCallback<Title.Point>()
        {
            @Override
            public void onClickVideo()
            {
                // Each of the three subscribe callbacks (success, error and completion) dismisses
                // this dialog.
                showProgressDialog();
                // The request path is "api/mobile?" followed by a query that CCVideoUtil builds
                // from the title's video analysis value; the request runs on the io scheduler and
                // its result is delivered on the main thread.
                videoDisposable = QbankApiClient
                        .getCCVideoService()
                        .getCCUrl("api/mobile?"+ CCVideoUtil.getCCVideoEncodeStr(getNowTitle().getTitleVideoAnalyze()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CCVideoDataXml>() {
                            @Override
                            public void accept(@NonNull CCVideoDataXml ccVideoDataXml) throws Exception {
                                dismissProgressDialog();
                                // Only the first entry's copy value goes to the player as
                                // onLineUrl; a null or empty list shows the video failure toast
                                // instead.
                                if(ccVideoDataXml != null && ccVideoDataXml.getList() != null && ccVideoDataXml.getList().size() > 0){
                                    Intent intent = new Intent(context, QbankVideoActivity.class);
                                    intent.putExtra("onLineUrl",ccVideoDataXml.getList().get(0).getCopy());
                                    intent.putExtra("QBANK_PAPER_MODE" ,getPaperMode());
                                    intent.putExtra("QBANK_PAPER_STATE" ,getPaperState());
                                    // Before the player opens, this title's own narration is
                                    // stopped, and any other audio is only paused.
                                    if(AudioPlayer.getInstance().isCurrent(getNowTitle().getTitleAudioAnalyze())){
                                        AudioPlayer.getInstance().stop();
                                    }else{
                                        AudioPlayer.getInstance().pause();
                                    }
                                    startActivity(intent);
                                }else{
                                    showToast(getString(R.string.qbank_answer_analyze_video_fail));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                dismissProgressDialog();
                                showToast(getString(R.string.qbank_no_network));
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                dismissProgressDialog();
                            }
                        });

            }

            @Override
            public void onClickVoice()
            {
                // The button toggles playback: if this title's audio is playing it is stopped;
                // otherwise play starts with four listeners that drive the view's loading
                // animation, voice animation and time label.
                if(AudioPlayer.getInstance().isPlaying(getNowTitle().getTitleAudioAnalyze())){
                    stopVoicePlayer();
                }else{
                    AudioPlayer.getInstance().play(getNowTitle().getTitleAudioAnalyze(), new AudioPlayer.ProgressListener() {
                                @Override
                                public void onProgress(int currentPosition , int duration) {
                                    analyzeView.showVoiceTime();
                                    // The tag holds the MediaPlayer duration that
                                    // onPlayStateChanged stores once loading finishes; it is
                                    // passed to TimeUtils.millisToTime together with the reported
                                    // duration multiplied by 1000.
                                    int startPosition = (int)analyzeView.getTag();
                                    analyzeView.setVoiceTime(TimeUtils.millisToTime((long) duration * 1000, startPosition));
                                }
                            },
                            new AudioPlayer.PlayStateListener() {
                                @Override
                                public void onPlayStateChanged(MediaPlayer mediaPlayer, boolean isloading) {
                                    if(isloading){
                                        analyzeView.startVoiceLoadingAnim();
                                    }else{
                                        analyzeView.startVoiceAnim();
                                        analyzeView.stopVoiceLoadingAnim();
                                        // Saves the loaded track's duration as the view's tag,
                                        // where onProgress reads it.
                                        analyzeView.setTag(mediaPlayer.getDuration());
                                    }
                                }
                            },
                            new AudioPlayer.CompletionListener() {
                                @Override
                                public void onCompletion2(MediaPlayer mediaPlayer) {
                                    analyzeView.stopVoiceAnim();
                                    analyzeView.hideVoiceTime();
                                }
                            },
                            new AudioPlayer.ErrorListener() {
                                @Override
                                public void onError2(MediaPlayer mediaPlayer, int i, int i1) {
                                    // An error clears all three animations and the time label,
                                    // then shows the no-network toast.
                                    analyzeView.stopVoiceAnim();
                                    analyzeView.hideVoiceTime();
                                    analyzeView.stopVoiceLoadingAnim();
                                    showToast(getString(R.string.qbank_no_network));
                                }
                            });
                }
            }

            @Override
            public void onClickPoint(Title.Point point)
            {

            }

            @Override
            public void onClickHint()
            {
                // The popup is created on first use and reused after that. It is shown centred on
                // the activity's decor view and shifted down by 50dp converted to pixels.
                if(hintPopup == null){
                    hintPopup = new HintPopupWindow(context);
                }
                hintPopup.showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.CENTER,
                        0,
                        ScreenUtil.dip2px(context,50.0F));
            }

            @Override
            public void onEvaluationChecked(int stateCode)
            {
                // The state code is written to getNowTitle(), so for template 4 it is stored on
                // the selected data title, not on the parent.
                getNowTitle().setTitleState(stateCode);
            }

            @Override
            public void onUserScore(double score)
            {
                //用户的得分
                if(getPaperState() != 4){
                    return;
                }
                if(score >= 0.0){
                    getNowTitle().setTitleState(5);
                    getNowTitle().setUserScore(score);
                }

            }
        });
        questionView.setOnClickListener(this);
        liaoYiLiaoView.setOnClickListener(this);
    }

    private void initData()
    {
        // Binds the view to getNowTitle(); changeCailiaoTitle calls this again after titleIndex
        // changes, so the view follows the selected data title.
        analyzeView.setData(getNowTitle() , getPaperState() , getPaperMode(), getPaperSource(),false);
    }

    private void initPaperStateView()
    {
        // For source 12, liaoYiLiaoView is shown only in state 100 and only when
        // QbankUtils.getTopicId() is positive. For any other source, questionView is shown in
        // state 100 when the version info allows the question button. The view not handled by the
        // branch keeps the visibility set in the layout.
        if(getPaperSource() == 12){
            if(getPaperState() == 100){
                liaoYiLiaoView.setVisibility(View.VISIBLE);
            }else{
                liaoYiLiaoView.setVisibility(View.GONE);
            }
            if(QbankUtils.getTopicId() <= 0){
                liaoYiLiaoView.setVisibility(View.GONE);
            }
        }else{
            if(getPaperState() == 100 && UserManager.getVersionInfo().isShowQuestionButton()){
                questionView.setVisibility(View.VISIBLE);
            }else{
                questionView.setVisibility(View.GONE);
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCailiaoTitle(EventMsg<Integer> eventMsg){
        // Only SLIDE_ANALYZE_MSG_CODE messages switch the data title: obj becomes the new index
        // and the view is bound again, on the main thread.
        if(eventMsg.eventCode == EventMsg.SLIDE_ANALYZE_MSG_CODE){
            titleIndex = eventMsg.obj;
            initData();
        }
    }




    private void initPaperModeView()
    {

    }

    private void initTemplateView()
    {

    }



    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if(id == R.id.qbank_slide_question_tv){
            // Logs an analytics event, then opens the question dialog for the current title with
            // the answer title's description.
            MobclickAgent.onEvent(context, "qbank_answer_questions");
            new QuestionDetailDialog(context).showUI(this,getNowTitle() , getAnswerTitle().getTitleDes());
        }else if(id == R.id.qbank_slide_liaoyiliao_sdv){
            // Passes the topic id from the "qbank-setting" preferences (0 if unset), the current
            // title id, and that title's index as resolved by PaperDataManager.
            QbankUtils.openTopicDetail(context,
                    SharePreUtil.getLongData(context , "qbank-setting" , "QBANK_TOPIC_ID", 0L),
                    getNowTitle().getTitleId(),
                    PaperDataManager.getInstance().getTitleIndexReal(getNowTitle().getTitleId()));
        }
    }
}
