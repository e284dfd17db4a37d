/*
 * Plays one video full screen, taken from the "onLineUrl" intent extra or, if that is empty, from
 * the "localPath" extra. The activity is the player source for QbankMediaController: onPrepared
 * attaches the controller, which then drives playback through start, pause, seekTo and the other
 * listener callbacks. Every callback that touches videoView checks it for null first, so they stop
 * acting once onDestroy clears it. The start button checks the network first, and two delayed
 * RxJava checks then retry playback and hide the progress dialog. A connectivity receiver reposts
 * network changes on EventBus to returnResult, and the ExamTimer singleton is stopped in onPause
 * and restarted in onResume.
 */
package com.evdanix.qbankbase.ui.playvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.library.duia_utils.NetWorkUtils;
import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.library.duia_utils.StringUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.filter.ExamTimer;
import com.evdanix.qbankbase.view.QbankMediaController;
import com.evdanix.qbankbase.view.QbankVideoView;
import com.evdanix.qbankbase.view.RecordFinishDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.NetStateEvent;

public class QbankVideoActivity extends QbankBaseActivity implements MediaPlayer.OnPreparedListener, QbankMediaController.MediaControllerListener {
    RelativeLayout backLayout;
    RelativeLayout videoParent;
    ImageView startPlayButton;
    QbankVideoView videoView;

    private QbankMediaController mediaController;
    private String onlineUrl;
    private String localPath;
    private ExamTimer timer;
    private RecordFinishDialog notWifiDialog;
    private RelativeLayout notWifiLayout;
    private TextView cancelPlayText;
    private TextView againPlayText;
    /**
     * Read from the intent extras with a default of 0 and handed to ExamTimer.startTimer on every
     * onResume.
     */
    int paperMode;
    int paperState;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reports changes while the
     * activity exists.
     */
    private QbankNetListenrReceiver netReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        steepStatusBar = false;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.qbank_activity_playvide);
        // This is a static field shared by all controller instances, so it is reset here to keep a
        // value left by an earlier video from carrying into this one.
        QbankMediaController.mduration = 0;
        doView();
        // Registration comes before the connectivity receiver is set up, so any NetStateEvent it
        // posts already has this subscriber.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new QbankNetListenrReceiver();
        registerReceiver(netReceiver,intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing through the controller toggle keeps its play/pause state in step with the view,
        // and the Integer.MAX_VALUE timeout keeps the controls visible so the user can resume.
        if(videoView != null && videoView.isPlaying()){
            mediaController.doPauseResume();
            mediaController.show(Integer.MAX_VALUE);
        }
        // timer comes from ExamTimer.getInstance(), the same singleton QBankSlideActivity starts
        // and stops. Stopping it here pairs with startTimer in onResume.
        timer.stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoView != null){
            videoView.destroy();
        }
        // Clearing the field makes the delayed Rx callbacks and the controller callbacks see null
        // and do nothing after destruction.
        videoView = null;
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        timer.startTimer(paperMode,paperState);
    }

    public void doView(){
        paperMode = getIntent().getIntExtra("QBANK_PAPER_MODE",0);
        paperState = getIntent().getIntExtra("QBANK_PAPER_STATE",0);
        timer = ExamTimer.getInstance();
        backLayout = (RelativeLayout) findViewById(R.id.img_recoderfinishBack);
        videoView = (QbankVideoView) findViewById(R.id.videoView_finish);
        videoParent = (RelativeLayout) findViewById(R.id.fl_videoView_parent);
        videoView.setOnPreparedListener(this);
        mediaController = new QbankMediaController(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaController.setEnd();
            }
        });
        notWifiDialog = new RecordFinishDialog(this, R.layout.dialog_recodervideofinish);//非WiFi网络播放提示弹框
        notWifiLayout = (RelativeLayout) notWifiDialog.view.findViewById(R.id.relative_recoder_notwifiplay);
        againPlayText = (TextView) notWifiDialog.view.findViewById(R.id.text_againplay4g);
        cancelPlayText = (TextView) notWifiDialog.view.findViewById(R.id.text_cancelplay1);
        onlineUrl = getIntent().getStringExtra("onLineUrl");
        localPath = getIntent().getStringExtra("localPath");
        // A non-empty online URL wins. The local path is only loaded into the view when that file
        // exists and is longer than zero bytes.
        if(!StringUtil.isNull(onlineUrl)){
            videoView.setVideoURI(Uri.parse(onlineUrl));
        }else if(!StringUtil.isNull(localPath)){
            // The local path is copied into onlineUrl so the click handlers, which test only
            // onlineUrl, treat a local video as playable.
            onlineUrl = localPath;
            File file = new File(onlineUrl);
            if(file.exists() && file.length() > 0){
                videoView.setVideoURI(Uri.fromFile(file));
            }
        }
        clickEvent();

        // Gives a 16:9 box from the screen width using integer division first. For example, width
        // 1080 gives 1080/16 = 67, then 67*9 = 603 pixels high.
        int video_height = ScreenUtil.getScreenWidth(this)/16*9;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(this),video_height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        videoParent.setLayoutParams(params);
    }

    /**点击事件*/
    private void clickEvent(){
        startPlayButton = (ImageView) findViewById(R.id.recodefinidh_starplay);
        cancelPlayText.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        startPlayButton.setOnClickListener(clickListener);
        againPlayText.setOnClickListener(clickListener);//4g网络

    }
    /**
     * Posts hasNet=false when there is no active network and true otherwise. The event does not
     * depend on whether the network is mobile or Wi-Fi.
     */
    public class QbankNetListenrReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo dataNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetStateEvent netStateEvent;
            if(cm.getActiveNetworkInfo() == null){
                netStateEvent = new NetStateEvent(false, "");
            }else{
                netStateEvent = new NetStateEvent(true, "");
            }
            EventBus.getDefault().post(netStateEvent);
        }
    }
    /**
     * Each branch tests a different view id, so at most one of them runs per click.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.text_cancelplay1){
                notWifiDialog.hide();
            }
            if(v.getId() == R.id.img_recoderfinishBack){
                videoView.pause();
                mediaController.hide();
                finish();
            }
            if(v.getId() == R.id.recodefinidh_starplay){
                // With no network, show a toast and stop. On Wi-Fi, play directly. Otherwise the
                // dialog asks first, and its confirm button plays the same way.
                if (!NetWorkUtils.hasNetWorkConection(QbankVideoActivity.this)) {
                    showToast(getString(R.string.qbank_no_network));
                    return;
                }
                // The play sequence hides the back layout, toggles the controller to play and
                // keeps it visible, schedules the 4-second retry, shows the progress dialog and
                // hides the start button. It then schedules the 3-second progress dismissal.
                if (NetWorkUtils.hasWifiConnection(QbankVideoActivity.this)) {
                    if(!StringUtil.isNull(onlineUrl)){
                        backLayout.setVisibility(View.GONE);
                        mediaController.doPauseResume();
                        mediaController.show(Integer.MAX_VALUE);
                        startPlayNative();
                        showProgressDialog(true);
                        startPlayButton.setVisibility(View.GONE);
                        query();
                    }else{
                        showToast("播放出错了");
                    }
                }else{
                    notWifiLayout.setVisibility(View.VISIBLE);
                    notWifiDialog.show();
                }
            }
            // This is the confirm button of the non-Wi-Fi dialog. After hiding the dialog it runs
            // the same play sequence as the Wi-Fi branch.
            if(v.getId() == R.id.text_againplay4g){
                notWifiDialog.hide();
                if(!StringUtil.isNull(onlineUrl)){
                    backLayout.setVisibility(View.GONE);
                    mediaController.doPauseResume();
                    mediaController.show(Integer.MAX_VALUE);
                    startPlayNative();
                    showProgressDialog(true);
                    startPlayButton.setVisibility(View.GONE);
                    query();
                }else{
                    showToast("播放出错了");
                }
            }
        }
    };
    /**
     * After 4 seconds, on the main thread, it toggles the controller once more if the video is
     * still not playing. This gives a second start attempt. The null check covers an activity
     * destroyed during the delay.
     */
    private void startPlayNative() {
        Observable.just(1).delay(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        if(videoView != null && !videoView.isPlaying()){
                            mediaController.doPauseResume();
                            mediaController.show(Integer.MAX_VALUE);
                        }
                    }
                });
    }
    /**
     * After 3 seconds it dismisses the progress dialog only if the video is playing. Otherwise the
     * dialog stays until start() dismisses it.
     */
    private void query() {

        Observable.just(1).delay(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        if(null != videoView && videoView.isPlaying()){
                            dismissProgressDialog();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The controller is attached only after the player is prepared, anchored to the video
        // parent whose 16:9 size doView set.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView((ViewGroup) findViewById(R.id.fl_videoView_parent));
        mediaController.show();
    }

    @Override
    public void start() {
        if (videoView == null) {
            showToast("播放失败，请重试一次");
        } else {
            dismissProgressDialog();
            startPlayButton.setVisibility(View.GONE);
            videoView.start();
            backLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pause() {
        if(videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public int getDuration() {
        if(videoView != null) {
            return videoView.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if(videoView == null) return 0;
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if(videoView == null) return;
        videoView.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        if(videoView == null) return false;
        return videoView.isPlaying();
    }

    /**
     * Always reports 0, so the controller gets no buffering progress from this source.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        if(videoView == null) return false;
        return videoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        if(videoView == null) return false;
        return videoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        if(videoView == null) return false;
        return videoView.canSeekForward();
    }

    @Override
    public boolean isFullScreen() {
        // Full screen is fixed: the window is already full screen from onCreate, and
        // toggleFullScreen below does nothing.
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    /**
     * 没网布局
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void returnResult(NetStateEvent netStateEvent) {
        // Only a lost network is handled: playback pauses and the start button returns. When the
        // network comes back nothing happens until the user taps start. Because the subscription
        // is sticky, a NetStateEvent posted with postSticky before registration is also delivered
        // at register time.
        if (!netStateEvent.isHasNet()) {
            if(videoView != null && videoView.isPlaying()){
                videoView.pause();
            }
            showToast(getResources().getString(R.string.qbank_no_network));
            startPlayButton.setVisibility(View.VISIBLE);
        }
    }
}
