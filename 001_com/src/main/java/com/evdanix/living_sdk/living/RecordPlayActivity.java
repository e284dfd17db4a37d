/*
 * Plays a recorded lesson with the Gensee VODPlayer and keeps its controls, chapter outline,
 * recommendation list and history in step. The intent's "action" extra picks the source.
 * "record_online" and "record_recomment" ask VodSite for a vod object, and its listener posts
 * VOD_OBJECT to mPlayerHandler, which calls initRecordPlayer. "record_offline" plays a path
 * straight away. Player callbacks are only forwarded as messages, so mPlayerHandler applies
 * duration, position, page and end-of-play changes on the thread that built the activity.
 * recordPosition and recordDuration are saved to history in onPause and read back in resumeRecord,
 * and leave() must run to stop and release the shared static player.
 */
package com.evdanix.living_sdk.living;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.statistics.report.LivingRecordReporter;
import com.evdanix.living_sdk.LivingResource;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.living_sdk.living.api.ViewHolder;
import com.evdanix.living_sdk.living.basemodel.BaseModle;
import com.evdanix.living_sdk.living.cache.HistoryRecord;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.RecommendTeacherLesson;
import com.evdanix.living_sdk.living.dialog.BackAskDialog;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.living_sdk.living.util.RecordHistoryUtils;
import com.evdanix.living_sdk.living.util.RecordPlayHistoryUtils;
import com.evdanix.living_sdk.living.util.ShareUtil;
import com.evdanix.living_sdk.living.util.UMOnlineUtils;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.PageInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.GSDocView;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import duia.common.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class RecordPlayActivity extends LivingSDKBaseActivity implements VODPlayer.OnVodPlayListener,VodSite.OnVodListener, TraceFieldInterface{
	/**
	 * Set when a position update detects the end of playback; the next play click then restarts
	 * with play(vodMsg) instead of resume.
	 */
	boolean RECORDPLAYED;
	/**
	 * Tracks whether the player is running; it is flipped by the play button, seek start, position
	 * updates, onPause and leave.
	 */
	public boolean RECORDPLAYING;
	/**
	 * Total duration as hh:mm:ss, built once in MSG_ON_INIT and appended to every position label.
	 */
	String allTime;
	/**
	 * Holds the vod id for online and recommend playback but a file path for offline playback; it
	 * is also the history key and is compared with recommended course ids.
	 */
	private String vodMsg;//vodid string<br>
	private String title;//回放标题<br>
	private boolean isChangeVod;
	/**
	 * elapsedRealtime taken when play starts, passed to the play-history store in onPause.
	 */
	private long playTime;

	/**
	 * 播放index
	 */
	int currentIndex;
	/**
	 * Duration in milliseconds from the player's onInit, used as the seek bar max; it stays 0
	 * until then.
	 */
	int recordDuration = 0;//录制时长
	/**
	 * Playback position in milliseconds; -1 means none is known yet. Near the end it is snapped to
	 * recordDuration, and that equality is how leaveRecord and resumeRecord recognise a finished
	 * recording.
	 */
	int recordPosition = -1;
	public VodSite vodSite;

	private RecommentAdapter recommentAdapter;
	/**
	 * Stays -1 until initRecommentList reads "recommend_lesson_position" from the intent; later it
	 * is the row picked in the recommendation list.
	 */
	private int currentPlayRecommIndex=-1;
	private final int ENGLISH_FOUR = 4;
	/**
	 * One entry per document page, rebuilt in MSG_ON_INIT and re-marked on every MSG_ON_PAGE.
	 */
	List<ChapterInfo> chapterList = new ArrayList<>();

	private static RecordPlayActivity mPlayActivity;

	/**
	 * 点播初始化消息
	 */
	interface RECORDVODINIT{
		int VOD_OBJECT=7;
		int VOD_DETAIL=8;
		int VOD_ERROR=9;
	}

	/**
	 * 播放器消息
	 */
	interface RECORDPLAY{
		final int MSG_ON_INIT = 1;
		final int MSG_ON_POSITION = 2;
		final int MSG_ON_CACHAING = 3;
		final int MSG_ON_VIDEO_START = 4;
		final int MSG_ON_PPT_EXSIT = 5;
		final int MSG_ON_ERROR = 6;
		final int MSG_ON_PAGE = 10;
	}

	public RecordPlayActivity(){
	}

	@Override
	public void windowState(boolean isLandscape) {

		if(isLandscape){
			setLandScreen();
		}else{
			if((skuId!=351&&skuId!=7&&skuId!=312)||"record_recomment".equals(getIntent().getStringExtra("action"))) {
				isLandScreen = false;
				if(funcString==null||!funcString.contains("zmgx")){
					if(isVideoViewVisible){
						updateToVideoCastView(isLandScreen,1);
					}else{
						updateToDocView(isLandScreen,1);
					}
				}
			}else{
				setLandScreen();
			}
		}


	}

	/**
	 * Marks the screen as landscape and hides the PPT state. The PPT button icon depends on
	 * whether the small window currently holds the document view.
	 */
	private void setLandScreen() {
		isLandScreen = true;
		pptShowState = false;
		if(skuId==312||skuId==351||skuId==7) {
			if (!"record_recomment".equals(getIntent().getStringExtra("action"))) {
				// Only those three skus outside recommend playback are locked to landscape; in all
				// other cases only the flags and icon change.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		if(gsViewGroup_Small.getChildAt(0) instanceof GSDocView){
			living_ppt.setImageResource(LivingResource.DrawableResource.living_btn_ppt_seletor);
		}else{
			living_ppt.setImageResource(LivingResource.DrawableResource.living_btn_teacher_seletor);
		}
	}

	@Override
	public void create() {
		title = getIntent().getStringExtra("title");
		LogUtils.e(" recordPlayActivity create title:"+title);


		if(skuId==312||skuId==351||skuId==7) {
			if (!"record_recomment".equals(getIntent().getStringExtra("action"))) {
				setLandScreen();
			}
		}

		// The init result is ignored; failures only appear later through vodListener.onVodErr.
		VodSite.init(this, new OnTaskRet() {
			@Override
			public void onTaskRet(boolean arg0, int arg1, String arg2) {
			}
		});

		// The saved index is kept as a string and parsed here; a stored value that is not a number
		// makes parseInt throw.
		fastPlayIndex = Integer.parseInt(ShareUtil.getStringData(getApplicationContext(), "fastplayIndex", "0"));
		iv_fast_play.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Cycles 0, 1, 2, 0, meaning normal, 1.25x and 1.5x speed.
				fastPlayIndex++;
				if(fastPlayIndex>=3){
					fastPlayIndex = 0;
				}
				switch (fastPlayIndex) {
				case 0:
					recordPlayer.setSpeed(PlaySpeed.SPEED_NORMAL,onTaskRet);
					iv_fast_play.setImageResource(LivingResource.DrawableResource.kuaifang1);
					break;
				case 1:
					recordPlayer.setSpeed(PlaySpeed.SPEED_125,onTaskRet);
					iv_fast_play.setImageResource(LivingResource.DrawableResource.kuaifang125);
					break;
				case 2:
					recordPlayer.setSpeed(PlaySpeed.SPEED_150,onTaskRet);
					iv_fast_play.setImageResource(LivingResource.DrawableResource.kuaifang15);
					break;
				default:
					break;
				}
				// Persisted so applySavedSpeed can restore the same speed on the next MSG_ON_INIT.
				ShareUtil.saveStringData(getApplicationContext(), "fastplayIndex", String.valueOf(fastPlayIndex));
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			@Instrumented
			public void onStopTrackingTouch(SeekBar seekBar) {
				VdsAgent.onStopTrackingTouch(this, seekBar);
				if(recordPlayer!=null) {
					int recordPosition = seekBar.getProgress();
					recordPlayer.seekTo(recordPosition);
					if(Math.abs(recordPosition/1000-recordDuration/1000)<10) {
						RecordPlayActivity.this.recordPosition = recordDuration;
						toast("播放结束喽！快返回去看下一节吧！");
					}
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Touching the bar while paused resumes playback, so the seek that follows runs on
				// a playing stream.
				if(!RECORDPLAYING){
					recordPlayer.resume();
					RECORDPLAYING=true;
					actionPlay.setImageResource(LivingResource.DrawableResource.duia_zbstop);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

				// This also fires for the setProgress calls made in MSG_ON_POSITION, so the end
				// toast can come from here as well as from the handler.
				if(Math.abs(seekBar.getProgress()/1000-recordDuration/1000)<10) {
					toast("播放结束喽！快返回去看下一节吧！");
					RecordPlayActivity.this.recordPosition = recordDuration;
				}
			}
		});

		// Created up front; initRecordPlayer reuses it and only builds a new one after leave() has
		// set it to null.
		recordPlayer = new VODPlayer();
		PAGERSTATUE = 2;
		initRecord(getIntent());
		// Users who are not VIP see the red-packet group, except on sku 4 where it is hidden.
		if(!realVip){
			if(skuId == 4){
				hongbaoGroup.setVisibility(View.GONE);
			}else{
				hongbaoGroup.setVisibility(View.VISIBLE);
				hongbaoView.setVisibility(View.VISIBLE);
				initAnimal();
				isHongbaoAnimPre = true;
			}

		}
		// Recommend playback hides the progress group and posts message 2 to hongbaoHandler after
		// 15 seconds.
		if("record_recomment".equals(getIntent().getStringExtra("action"))){
			mProgressGroup.setVisibility(View.GONE);
			initAnimal();
			hongbaoHandler.sendEmptyMessageDelayed(2, 15000);
		}

	}

	@Override
	public void resume() {
		/** 友盟统计 */
		MobclickAgent.onResume(ctx);
		recommendStartTime = System.currentTimeMillis();
		initOtherView();
		resumeRecord();
		if("record_recomment".equals(getIntent().getStringExtra("action"))){
			if(skuId==4) {
				living_qq.setVisibility(View.GONE);
			}else {
				living_qq.setVisibility(View.VISIBLE);
			}

		}else{
			living_qq.setVisibility(View.GONE);
			loadingtxt.setText(LivingResource.StringResource.loading2);
			if(!realVip){
				if(skuId==4){
					hongbaoGroup.setVisibility(View.GONE);
				}else{
					hongbaoView.setVisibility(View.VISIBLE);
					hongbaoGroup.setVisibility(View.VISIBLE);
				}

			}
			if(isHongbaoAnimPre){
				hongbaoHandler.sendEmptyMessageDelayed(2, 2000);
			}
			// living_qq was just set to GONE above, so this branch always runs and shows the
			// button only when controller_xixun is set.
			if(living_qq.getVisibility()==View.GONE){
				if(controller_xixun){
					living_qq.setVisibility(View.VISIBLE);
				}

			}else{
				if(controller_xixun){
					living_qq.setVisibility(View.GONE);
				}

			}
			if(living_qq_tip.getVisibility()==View.VISIBLE&& controller_xixun){
				living_qq_tip.setVisibility(View.GONE);
			}
		}

	}



	@Override
	protected void onPause() {
		super.onPause();
		if("record_recomment".equals(getIntent().getStringExtra("action"))){
			// The recommend time report is sent only when exactly one recommended lesson exists
			// and resume has already set the start time.
			if(teacherClassesList!=null&&teacherClassesList.size()==1&&recommendStartTime!=0){
				Map<String,String> settingMap = new HashMap<String,String>();
				settingMap.put("teachername", teacherClassesList.get(0).getTeacherNickName());
				// Elapsed milliseconds since resume; they are sent as whole seconds.
				long endTime = System.currentTimeMillis() - recommendStartTime;
				settingMap.put("time", String.valueOf(endTime/1000));
				MobclickAgent.onEvent(ctx, "record_recommend_time",settingMap);
				MobclickAgent.onEventValue(this, "duia_record_recommend_time", settingMap, (int) (endTime/1000));
			}
		}else if("record_offline".equals(getIntent().getStringExtra("action"))||"record_online".equals(getIntent().getStringExtra("action"))){
			Map<String, String> map = new HashMap<>();
			map.put("record_video_class_name", skuName + " + " + className);
			MobclickAgent.onEventValue(this, "record_video_class", map, (int) ((System.currentTimeMillis() - recommendStartTime) / 1000));
		}
		if(recordPlayer!=null) {
			recordPlayer.pause();
			RECORDPLAYING=false;
		}

		/** 回放历史记录的保存 */
		try {
			// Both stores get the current recordPosition and recordDuration; a finished recording
			// is saved with position equal to duration.
			RecordHistoryUtils.saveHistory(ctx, vodMsg, recordPosition, recordDuration);
			RecordPlayHistoryUtils.saveData(ctx, skuId, vodMsg, recordPosition, title,recordDuration,classId,playTime,userId);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		if(recordPlayer!=null) {
			leave();
		}
		RECORDPLAYING = false;
		System.gc();

	}

	@Override
	protected void clickControll() {
		if(living_back.getVisibility()==View.VISIBLE){
			hidenIcon();
			actionGroup.setVisibility(View.GONE);
		}else{
			showIcon();
			if(isRecomment){
				actionGroup.setVisibility(View.GONE);
			}else{
				actionGroup.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void initRecommentList() {
		if(currentPlayRecommIndex==-1){
			Intent intent = getIntent();
			currentPlayRecommIndex = intent.getIntExtra("recommend_lesson_position", 0);
		}

		initRecommendData(currentPlayRecommIndex);
		if(recommentAdapter==null){
			recommentAdapter = new RecommentAdapter();
		}
		mRecommentLV.setAdapter(recommentAdapter);
		recommentAdapter.notifyDataSetChanged();
	}

	/**
	 * position must be a valid index into teacherClassesList. The server watch call's result is
	 * ignored, and the timer restarts only if resume has already started it.
	 */
	private void initRecommendData(int position) {
		if(teacherClassesList!=null){
			new ServerApi().watchTeacherCourse(teacherClassesList.get(position).getId(), new ApiCallBack<BaseModle<String>>(ctx) {
				@Override
				public void onSuccess(BaseModle<String> modle) {

				}

				@Override
				public void onException(BaseModle modle) {
				}

				@Override
				public void onFailure() {

				}
			});

			MobclickAgent.onEvent(ctx, "record_recommend_teacher", teacherClassesList.get(position).getTeacherNickName());
			if(recommendStartTime!=0){
				recommendStartTime = System.currentTimeMillis();
			}
		}
		if(recommentAdapter!=null)recommentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			if((skuId==312||skuId==351||skuId==7)&&!"record_recomment".equals(getIntent().getStringExtra("action"))){
				leaveRecord();
			}else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}else{
			leaveRecord();
		}

	}

	/**
	 * For recommend playback that has not reached the end, it leaves at once while the loading
	 * overlay is up, and otherwise asks with the back dialog. Online playback first reports the
	 * seconds since resume.
	 */
	private void leaveRecord(){
		if("record_recomment".equals(getIntent().getStringExtra("action"))){
			if (recordPosition!= recordDuration) {
				if (living_loadingnew.getVisibility() == View.VISIBLE) {
					MobclickAgent.onEvent(ctx, " living_leave_sure", getString(LivingResource.StringResource.tip_leave_playing));
					leave();
					finish();
				} else {
					leaveAskDialog();
				}
			} else {
				leave();
				finish();
			}
		}else if("record_online".equals(getIntent().getStringExtra("action"))){
			long recordEnterOutTime = System.currentTimeMillis();
			long outTime;
			outTime = (recordEnterOutTime - recommendStartTime)/1000;
			LivingRecordReporter.reportRecordOnlineTime(userId, studentId, classId, courseId,(int)outTime);
			leave();
			finish();
		}else{
			leave();
			finish();

		}

	}

	/**
	 * Only the live id varies; domain, account, service type and the other fields are fixed for
	 * every request.
	 */
	private InitParam initRecordParam(String vodId){
		InitParam param = new InitParam();
		LogUtils.e("livedid============"+vodId);
		param.setDomain("vod-site.example");
		param.setLiveId(vodId);
		param.setLoginAccount("admin@vod-site.example");
		param.setLoginPwd("YOUR_VOD_LOGIN_PASSWORD");
		param.setVodPwd("");
		param.setNickName("nick");
		param.setServiceType(ServiceType.ST_CASTLINE);
		return param;
	}

	/**
	 * Any action other than the three handled ones leaves vodMsg null and starts nothing.
	 */
	private void initRecord(Intent intent) {
        if ("record_online".equals(intent.getStringExtra("action"))||"record_recomment".equals(intent.getStringExtra("action"))) {
			vodMsg = intent.getStringExtra("record_vodmsg");
			InitParam param = initRecordParam(vodMsg);
			if(vodSite==null){
				vodSite=new VodSite(this);
				vodSite.setVodListener(vodListener);
			}
			vodSite.getVodObject(param);
			if ("record_recomment".equals(intent.getStringExtra("action"))){
				isRecomment = true;
				Bundle extras = intent.getExtras();
				if(extras!=null){
					// Expects the "recommendList" extra's first element to be the list of
					// recommended lessons itself.
					teacherClassesList = (List<RecommendTeacherLesson>) extras.getParcelableArrayList("recommendList").get(0);
				}
				// Schedules the first consultation tip after the delay that UMOnlineUtils
				// supplies.
				umengOnLineHandle.sendEmptyMessageDelayed(2, UMOnlineUtils.getInstance(ctx).getFirstZiXunTipDisTime());
			}
		}else if("record_offline".equals(intent.getStringExtra("action"))){
			vodMsg = getIntent().getStringExtra("record_playurl");
			living_full_screen.setVisibility(View.VISIBLE);
			living_full_screen.setEnabled(true);
			initRecordPlayer(vodMsg);
		}


	}

	/**
	 * Views must be attached before play so video and document frames have a target. This activity
	 * is passed as the listener, so all VODPlayer callbacks come back here.
	 */
	final void initRecordPlayer(String filePath) {
		if (recordPlayer == null) {
			recordPlayer = new VODPlayer();
		}
		recordPlayer.setGSVideoView(videoCasting);
		recordPlayer.setGSDocView(docView);

		recordPlayer.play(filePath,this,"");
		playTime =SystemClock.elapsedRealtime();

	}

	/**
	 * Restores history for vodMsg. The player only resumes and seeks when it exists and is not
	 * already playing; a saved position equal to the duration shows the end tip instead of
	 * seeking.
	 */
	private void resumeRecord() {

		// 回放历史播放位置初始化
		HistoryRecord record = null;
		try {
			record = RecordHistoryUtils.getHistoryRecord(ctx, vodMsg);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (record != null) {
			recordPosition = record.getProgress();
			recordDuration = record.getDuration();
			if(recordPlayer != null&&!RECORDPLAYING) {
				recordPlayer.resume();
				if(recordPosition!=recordDuration) {
					recordPlayer.seekTo(recordPosition);
				}else {
					LivingToast.showToast(ctx,getString(LivingResource.StringResource.record_end_tip),Toast.LENGTH_SHORT);
				}
				actionPlay.setImageResource(LivingResource.DrawableResource.duia_zbstop);
			}
		}

	}

	final void playInitSuccess(){
		// Skipped once finishing, because init messages can arrive after the user has left.
		if(!isFinishing()){
			isFirstComeIn = true;
			RECORDPLAYING=true;
			if(isRecomment){
				actionGroup.setVisibility(View.GONE);
			}else{
				actionPlay.setImageResource(LivingResource.DrawableResource.duia_zbstop);
				actionGroup.setVisibility(View.VISIBLE);
			}
			updateToVideoCastView(isLandScreen,1);
			if(living_loading_bg.getVisibility()==View.VISIBLE){
				living_loading_bg.setVisibility(View.GONE);
			}
			// After a vod switch, the small window and PPT state are reset once, and then the flag
			// is cleared.
			if(isChangeVod){
				smallWindowGroup.setVisibility(View.GONE);
				pptShowState = false;
				living_ppt.setImageResource(LivingResource.DrawableResource.living_btn_ppt_seletor);
				isChangeVod = false;
			}
			mZlAnim.cancel();
			living_loadingnew.setVisibility(View.GONE);
			if(chatFragment!=null&& !isSendWelcome){
				isSendWelcome = true;
				chatFragment.sendWelcome();
			}
			// With "zmgx" the small window is closed; otherwise the document goes into the small
			// window and the PPT state is turned on.
			if(funcString!=null&&funcString.contains("zmgx")){
				closeSmall();
			}else{
				updateToDocView(isLandScreen,1);
				pptShowState = true;
			}
		}
	}

	final void updateCachingProBar(boolean caching){
		// Only warns when there is no network. The progress group is hidden only when caching has
		// stopped and the loading background is already gone.
		if (!LivingUtils.hasNetWorkConection(ctx)) {
			LivingToast.showToast(this, getString(LivingResource.StringResource.net_error_tip), Toast.LENGTH_LONG);
		}
		if(living_loading_bg.getVisibility() == View.GONE&&!caching){
			mProgressGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void click(View v) {
		if (v.getId() == LivingResource.IdResource.close_loading) {
			MobclickAgent.onEvent(ctx, " living_leave_sure",getString(LivingResource.StringResource.tip_leave_playing));
			leave();
			finish();
		}else if(v.getId() == LivingResource.IdResource.xiaoneng_tongzhi){
			MobclickAgent.onEvent(ctx,"zixun_of_middle");
			xiaoneng_tongzhi.setVisibility(View.GONE);
			total=0;
			LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, xiaoneng, skuId, layoutParams.height, teacherImg);
		}else if (v.getId() == LivingResource.IdResource.stop_action_view) {
			// Toggles pause and resume and keeps the button icon in step with RECORDPLAYING.
			if (RECORDPLAYING) {
				recordPlayer.pause();
				RECORDPLAYING=false;
				actionPlay.setImageResource(LivingResource.DrawableResource.duia_zbplay);
			} else {
				// After playback ended, the stream is started again with play instead of resume.
				if(RECORDPLAYED){
					RECORDPLAYED=false;
					recordPlayer.play(vodMsg,RecordPlayActivity.this,"");
				}else{
					recordPlayer.resume();
					RECORDPLAYING=true;
					actionPlay.setImageResource(LivingResource.DrawableResource.duia_zbstop);
				}

			}
		}else if(v.getId() == LivingResource.IdResource.living_ppt){
			changePpt();
		} else if (v.getId() == LivingResource.IdResource.living_back) {
			onBackPressed();
		} else if (v.getId() == LivingResource.IdResource.living_qq) {
			if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			if(chatFragment!=null){
				chatFragment.setKeyBoard(false);
			}
			clickLivingQQ();
			/** 友盟统计 */
			long currenttime = System.currentTimeMillis() - recommendStartTime;
			Map<String,String> map = new HashMap<String,String>();
			map.put("zixun_of_top_sku", skuId+"");
			MobclickAgent.onEventValue(ctx, "zixun_of_top", map, (int) (currenttime/1000));
		}else if (v.getId()==LivingResource.IdResource.view_hongbao_rl){
			// Needs the red-packet group visible and a group name, because the name is cut at "客服"
			// below.
			if(hongbaoGroup.getVisibility()!=View.VISIBLE) return;
			if(xiaoNengGroupName==null) return;
			// The media counts as ready only with a positive position, a started video, and either
			// a PPT or "zmgx".
			if(recordPosition>0&&isVideoExsit&&(isPPTExsit || (funcString!=null && funcString.contains("zmgx")))){
				if(pacageMsg!=null){
					if(pacageMsg.equals(duiaAppPackage)){
						Map<String, String> m = new HashMap<>();
						// xiaoNengGroupName must contain "客服"; otherwise indexOf gives -1 and
						// substring throws.
						m.put("sku",xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
						m.put("param", "公开课");
						MobclickAgent.onEvent(ctx, "xiaoneng",m);

						long ts = System.currentTimeMillis() - recommendStartTime;
						/** 友盟 只针对推荐课-返回键弹窗 - 点击"咨询老师" */
						Map<String, String> settingMap = new HashMap<String, String>();
						String name = getCurrentTeacherName();
						if(name!=null) settingMap.put("duia_recommend_xiaoneng_name", name);
						MobclickAgent.onEventValue(ctx, "duia_recommend_xiaoneng_time",settingMap, (int)(ts/1000));

						/** 小能咨询总结 */
						settingMap.clear();
						settingMap.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
						settingMap.put("xiaoneng_summary_source", "推荐红包");
						settingMap.put("xiaoneng_summary_sku+source",xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服"))+" + 推荐红包");
						MobclickAgent.onEvent(ctx, "xiaoneng_summary",settingMap);
					}
					LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, xiaoneng, skuId, layoutParams.height,teacherImg);
				}else{
					LivingUtils.xiaonengSendBroadcast(ctx,pacageMsg,QQ,skuId,layoutParams.height, teacherImg);
				}
			}else{
				toast("正在加载视频，请稍后...");
			}
		}



	}


	/**
	 * 老师咨询
	 */
	final void clickLivingQQ(){
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			// The landscape flag is set before the broadcast, for the code that handles the
			// return.
			isJumpToXiaoNengForResult = true;
		}
		tipZiXunHideAlways = true;
		living_qq_tip.setVisibility(View.GONE);

		if(recordPosition>0&&isVideoExsit&&(isPPTExsit || (funcString!=null&&funcString.contains("zmgx")))){
			if(pacageMsg!=null){
				if(pacageMsg.equals(duiaAppPackage)){
					Map<String, String> m = new HashMap<>();
					m.put("sku",xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
					m.put("param", "公开课");
					MobclickAgent.onEvent(ctx, "xiaoneng",m);

					// Recommend playback also reports the seconds since resume and a summary with
					// the "推荐视频" source.
					if ("record_recomment".equals(livingAction)) {
						long currenttime = System.currentTimeMillis() - recommendStartTime;
						MobclickAgent.onEvent(ctx, "record_recommend_xiaoneng",""+currenttime/1000);
						/** 友盟 只针对推荐课-返回键弹窗 - 点击"咨询老师" */
						Map<String, String> settingMap = new HashMap<String, String>();
						String name = getCurrentTeacherName();
						if(name!=null) settingMap.put("duia_recommend_xiaoneng_name", name);
						MobclickAgent.onEventValue(ctx, "duia_recommend_xiaoneng_time",settingMap, (int)(currenttime/1000));
						/** 小能咨询总结 */
						settingMap.clear();
						settingMap.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
						settingMap.put("xiaoneng_summary_source", "推荐视频");
						settingMap.put("xiaoneng_summary_sku+source",xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服"))+" + 推荐视频");
						MobclickAgent.onEvent(ctx, "xiaoneng_summary",settingMap);
					}
				}
				LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, xiaoneng, skuId, layoutParams.height,teacherImg);
			}else{
				LivingUtils.xiaonengSendBroadcast(ctx,pacageMsg,QQ,skuId,layoutParams.height, teacherImg);
			}
		}else{
			toast("正在加载视频，请稍后...");
		}
	}

	/**
	 * Returns the nickname of the first recommended lesson whose course id equals vodMsg, or null
	 * when there is no list or no match.
	 */
	private String getCurrentTeacherName() {
		String name = null;
		if(teacherClassesList!=null){
			for (RecommendTeacherLesson recommendTeacherEntity : teacherClassesList) {
				if(recommendTeacherEntity.getCourseId().equals(vodMsg)){
					name = recommendTeacherEntity.getTeacherNickName();
					break;
				}
			}
		}
		return name;
	}


	/**
	 * leave runs from destroy (while a player is still held), changVod, leaveRecord, the close
	 * button and the back dialog. A
	 * later call skips the player, which is already null, but sends the progress and watch-time
	 * reports again. livingAction must not be null.
	 */
	@Override
	public void leave() {
		Log.e("yongyong","=====leave======");
		boolean isStudyingOtherClass = false; // 是否在学习其他课程
		if(livingAction.equals("living_otherclass")){
			isStudyingOtherClass = true;
		}
		// Setting the player to null makes destroy() skip a second leave and lets initRecordPlayer
		// build a fresh player after changVod.
		if(recordPlayer!=null) {
			recordPlayer.stop();
			recordPlayer.release();
			recordPlayer = null;
		}
		// Reports recordPosition for courseId, with flag 1 when livingAction is
		// "living_otherclass". The server result is ignored.
		new ServerApi().saveTake(courseId, studentId, recordPosition, 1, isStudyingOtherClass? 1:0, new ApiCallBack<BaseModle<String>>(ctx) {
			@Override
			public void onSuccess(BaseModle<String> modle) {
			}

			@Override
			public void onException(BaseModle modle) {
			}

			@Override
			public void onFailure() {

			}
		});
		// Cleared so the next vod must report video and PPT again before the consultation and
		// red-packet checks pass.
		isPPTExsit = false;
		isVideoExsit = false;
		isFirstComeIn = true;
		long currentexittime = System.currentTimeMillis();
		long outTime;
		// Seconds since the last resume or recommend restart.
		outTime = (currentexittime - recommendStartTime)/1000;

		if(LivingCache.getInstance().getUserCache()!=null){
			Log.e("yongyong","=====zhixing=====!= null");
			LivingRecordReporter.reportWatchTime(userId,liveId+"","", skuId, 0,"",startTime, (int)outTime,LivingUtil.getMacStr(ctx));
		}else{
			// With no user cache the report uses -1, and the field keeps -1 for the rest of this
			// activity.
			userId = -1;
			Log.e("yongyong","=====zhixing======（-1）");
			LivingRecordReporter.reportWatchTime(userId,liveId+"","", skuId, 0,"", startTime,(int) outTime,LivingUtil.getMacStr(ctx));
		}


		RECORDPLAYING = false;
	}

	@Override
	protected void dialogMobil() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(LivingResource.StringResource.need_234_record));
		builder.setTitle(getString(LivingResource.StringResource.need_234_warn));
		builder.setPositiveButton(getString(LivingResource.StringResource.not_has_234), new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				dialog.dismiss();
				RecordPlayActivity.this.onBackPressed();
			}
		});
		builder.setNegativeButton(LivingResource.StringResource.has_enough_234, new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				dialog.dismiss();
				isAllow234GToPlay = true;
			}
		});
		AlertDialog d = builder.create();
		if(d instanceof AlertDialog) {
			VdsAgent.showDialog(d);
		} else {
			d.show();
		}
	}

	/**
	 * Formats seconds as hh:mm:ss. For example, 3725 gives hour 1, 3725 % 3600 = 125 gives minutes
	 * 2, and 125 % 60 gives seconds 5, so the result is "01:02:05". Hours above 99 print with more
	 * digits.
	 */
	final String getTime(int secs){
		String time="";
		int hour = secs/3600;
		int mimutes = secs%3600/60;
		int seconds = secs%3600%60;
		time=String.format("%02d", hour)+":"+String.format("%02d", mimutes)+":"+String.format("%02d", seconds);
		return time;
	}

	@Override
	public void onInit(int result, boolean isCn, int duration, List<DocInfo> docList) {
		Message msg = new Message();
		msg.what = RECORDPLAY.MSG_ON_INIT;
		msg.obj = docList;
		Bundle data = new Bundle();
		data.putInt("DURATION", duration);
		msg.setData(data);
		mPlayerHandler.sendMessage(msg);
	}

	/**
	 * Static, so it is shared across instances and returned by getRecordPlay(); it is null after
	 * leave() until a new player is built.
	 */
	static VODPlayer recordPlayer;

	@Override
	public void onPlayStop() {

	}

	@Override
	public void onPlayPause() {

	}

	@Override
	public void onPlayResume() {

	}

	@Override
	public void onPosition(int position) {
		// Position in milliseconds, applied to the seek bar and label in MSG_ON_POSITION.
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_POSITION, position));
	}

	@Override
	public void onVideoSize(int arg0, int arg1, int arg2) {

	}
	private int currentPosition;
	@Override
	public void onPageSize(int page, int index, int duration) {
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_PPT_EXSIT));
		currentPosition = page;
		Message msg = new Message();
		msg.what = RECORDPLAY.MSG_ON_PAGE;
		msg.arg2 = currentPosition;
		mPlayerHandler.sendMessage(msg);
	}

	@Override
	public void onSeek(int position) {

	}

	@Override
	public void onAudioLevel(int level) {

	}

	@Override
	public void onCaching(boolean isCaching) {
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_CACHAING, isCaching));

	}

	@Override
	public void onVideoStart() {
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_VIDEO_START));

	}



	@Override
	public void onChat(List<ChatMsg> arg0) {

	}

	@Override
	public void onError(int errorCode) {
		// The handler reads the code but takes no action on it.
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_ERROR, errorCode));
	}

	int fastPlayIndex = 0;

	/**
	 * Only indices 1 and 2 change speed; 0 keeps the player's normal speed. It runs after init
	 * because the speed is set on the running player.
	 */
	private void applySavedSpeed() {
		switch (fastPlayIndex) {
		case 1:
			recordPlayer.setSpeed(PlaySpeed.SPEED_125,onTaskRet);
			iv_fast_play.setImageResource(LivingResource.DrawableResource.kuaifang125);
			break;
		case 2:
			recordPlayer.setSpeed(PlaySpeed.SPEED_150,onTaskRet);
			iv_fast_play.setImageResource(LivingResource.DrawableResource.kuaifang15);
			break;
		default:
			break;
		}
	}

	Handler mPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RECORDPLAY.MSG_ON_INIT:
				// The duration in milliseconds becomes the seek bar max, so progress and
				// recordPosition share units.
				recordDuration = msg.getData().getInt("DURATION"); // 获得文件录制时长
				seekBar.setMax(recordDuration);
				allTime =	getTime(recordDuration/1000);
				RECORDPLAYING=true;
				applySavedSpeed();
				// Seeks to a saved position unless there is none (0 or -1) or the recording was
				// saved as finished.
				if(recordPosition>0&&recordPosition!=recordDuration) {
					if(recordPosition==0) {
						recordPosition=1;
					}
					recordPlayer.seekTo(recordPosition);
				}

				// Chapters are only rebuilt while the outline fragment exists, with one entry per
				// page, documents first and pages in order.
				if(adapter!=null&&adapter.outLineFragment!=null){
					chapterList.clear();
					List<DocInfo> docList=(List<DocInfo>) msg.obj;
					if(docList!=null){
						for(DocInfo docInfo:docList){
							List<PageInfo> p=docInfo.getPages();
							if(p!=null&&p.size()>0){
								for(int i=0;i<p.size();i++){
									PageInfo pageInfo=p.get(i);
									ChapterInfo chapterInfo=new ChapterInfo();
									chapterInfo.setDocId(docInfo.getDocId());
									chapterInfo.setDocName(docInfo.getDocName());
									chapterInfo.setDocPageNum(docInfo.getPageNum());
									chapterInfo.setDocType(docInfo.getType());
									chapterInfo.setPageTimeStamp(pageInfo.getTimeStamp());
									chapterInfo.setPageTitle(pageInfo.getTitle());
									chapterList.add(chapterInfo);
								}
							}
						}
					}
					adapter.outLineFragment.notifyData(chapterList);
				}
				playInitSuccess();
				LogUtils.e("0000---join");
				break;
			case RECORDPLAY.MSG_ON_POSITION:
				recordPosition = (int) msg.obj;
				seekBar.setProgress(recordPosition);
				String time = getTime(recordPosition/1000);
				timeView.setText(time+"/"+allTime);
				if(!RECORDPLAYING){
					RECORDPLAYING=true;
					actionPlay.setImageResource(LivingResource.DrawableResource.duia_zbstop);
				}
				//回放结束
				if(Math.abs(recordPosition/1000-recordDuration/1000)<10) {
					toast("播放结束!快返回去看下一节吧!");
					recordPosition = recordDuration;
					actionPlay.setImageResource(LivingResource.DrawableResource.duia_zbplay);
					RECORDPLAYING=false;
					RECORDPLAYED=true;
					// The last chapter is set back to state 1 at the end.
					if(chapterList.size()>0){
						chapterList.get(chapterList.size()-1).setPlayState(1);
					}
				}

				break;
			case RECORDPLAY.MSG_ON_CACHAING:
			boolean caching = (Boolean) msg.obj;
			updateCachingProBar(caching);
			break;
			case RECORDPLAY.MSG_ON_VIDEO_START:
				isVideoExsit = true;
				LogUtils.e("0000---isvideobegin");
				videoCasting.setVisibility(View.VISIBLE);
				livingVideo.setBackgroundColor(Color.BLACK);
				break;
			case RECORDPLAY.MSG_ON_PPT_EXSIT:
				isPPTExsit = true;
				LogUtils.e("0000---ispptbegin");
				docView.setVisibility(View.VISIBLE);
				docView.setBackgroundColor(Color.BLACK);
				break;
			case RECORDPLAY.MSG_ON_ERROR:
				int errCode = (Integer) msg.obj;
				break;
			case RECORDVODINIT.VOD_OBJECT:
				// The string from onVodObject is used as the play path for the player.
				initRecordPlayer((String) msg.obj);
				break;
			case RECORDVODINIT.VOD_ERROR:
				// The error text comes from getErrMsg and is empty for codes it does not list.
				LivingToast.showToast(ctx, getErrMsg((Integer) msg.obj), Toast.LENGTH_LONG);
				break;

			// Pages before the value get state 3, an equal page gets 2 and becomes currentIndex,
			// and later pages get 1. For example, timestamps 0, 60000 and 120000 with value 60000
			// give 3, 2, 1 and index 1. With no exact match, currentIndex keeps its old value.
			case RECORDPLAY.MSG_ON_PAGE:
				int pagePosition=msg.arg2;
				int size=chapterList.size();
				for(int i=0;i<size;i++){
					ChapterInfo chapterInfo=chapterList.get(i);
					if(chapterInfo.getPageTimeStamp()<pagePosition){
						chapterList.get(i).setPlayState(3);
					}else if(chapterInfo.getPageTimeStamp()==pagePosition){
						chapterList.get(i).setPlayState(2);
						currentIndex = i;
					}else{
						chapterList.get(i).setPlayState(1);
					}
				}
				if(adapter!=null&&adapter.outLineFragment!=null){
					adapter.outLineFragment.setSelectedPosition(currentIndex, chapterList);
				}
				break;
			default:
				break;
			}
		}


	};

	@Override
	public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {
	}

	@Override
	public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2, boolean arg3) {
	}

	@Override
	public void onVodErr(int err) {
	}

	@Override
	public void onVodObject(String str) {
	}

	@Override
	public void onVodDetail(VodObject detail) {
	}

	/**
	 * This listener, not the activity's own empty OnVodListener methods, is the one given to
	 * VodSite in initRecord and changVod; it only forwards results to mPlayerHandler.
	 */
	public VodSite.OnVodListener vodListener=new VodSite.OnVodListener() {

		@Override
		public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {
		}

		@Override
		public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2, boolean arg3) {
		}

		@Override
		public void onVodObject(String str) {
			mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDVODINIT.VOD_OBJECT, str));

		}

		@Override
		public void onVodErr(int err) {
			mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDVODINIT.VOD_ERROR, err));
		}

		@Override
		public void onVodDetail(VodObject detail) {
			mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDVODINIT.VOD_DETAIL, detail));
		}

	};

	/**
	 * Shared callback for setSpeed; it only logs the result.
	 */
	OnTaskRet onTaskRet=new OnTaskRet() {
		@Override
		public void onTaskRet(boolean arg0, int arg1, String arg2) {
			LogUtils.e(" RecordPlayActivity arg0:"+arg0+"  arg1:"+arg1+" arg2:"+arg2);
		}
	};

	/**
	 * Maps VodSite error codes to user messages; -104 uses the network error resource and unlisted
	 * codes return an empty string.
	 */
	final String getErrMsg(int err) {
		String str = "";
		switch (err) {
		case -107:
			str = "请检查参数";
			break;
		case -106:
			str = "请检查填写的serviceType";
			break;
		case -105:
			str = "数据过期";
			break;
		case -104:
			str = getResources().getString(LivingResource.StringResource.net_error_tip);
			break;
		case -103:
			str = "站点不可用";
			break;
		case -101:
			str = "超时";
			break;
		case -100:
			str = "domain 不正确";
			break;
		case 14:
			str = "调用getVodObject失败";
			break;
		case 15:
			str = "点播编号不存在或点播不存在";
			break;
		case 16:
			str = "点播密码错误";
			break;
		case 17:
			str = "登录帐号或登录密码错误";
			break;
		case 18:
			str = "不支持移动设备";
			break;
		default:
			break;
		}
		return str;
	}

	public class RecommentAdapter extends BaseAdapter{
		private BitmapUtils bitmapUtils = new BitmapUtils(ctx);
		@Override
		public int getCount() {
			// A null list shows no rows, but getItem assumes the list exists.
			return teacherClassesList!=null?teacherClassesList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return teacherClassesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if(convertView==null){
				convertView = LayoutInflater.from(ctx).inflate(LivingResource.LayoutResource.living_item_recommend, null);
			}
			ViewGroup view_item_recommend_group = ViewHolder.get(convertView, LivingResource.IdResource.view_item_recommend_group);
			ImageView view_pic = ViewHolder.get(convertView, LivingResource.IdResource.view_pic);
			TextView view_title = ViewHolder.get(convertView, LivingResource.IdResource.view_title);
			TextView view_num = ViewHolder.get(convertView, LivingResource.IdResource.view_num);

			final RecommendTeacherLesson item = (RecommendTeacherLesson) getItem(position);
			if(item!=null){
				view_title.setText(item.getCourseTitle());
				// The watch count is divided by 1000 and then by 10, so it is shown in units of
				// ten thousand (万).
				view_num.setText(String.valueOf(Math.ceil(item.getWacthCount() / 1000) / 10 ) + "万");

				view_pic.setTag(position);
				ImageLoader.display(LivingUtil.getHttpUrl(item.getCourseCover()),view_pic, LivingResource.DrawableResource.living_item_recommend_cover);
				// Only the row that is both the current course and the picked index is
				// highlighted, so a course listed twice is marked only once.
				if(item.getCourseId().equals(vodMsg)&&currentPlayRecommIndex==position){
					view_item_recommend_group.setBackgroundColor(0xfff0f0f0);
				}else{
					view_item_recommend_group.setBackgroundColor(0xffffffff);
				}
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					NBSEventTraceEngine.onClickEventEnter(view, this);
						// The vod is only switched with a network connection; otherwise a toast is
						// shown.
						if (LivingUtils.hasNetWorkConection(ctx)) {
							changVod(item, position);
						} else {
							LivingToast.showToast(ctx, getString(LivingResource.StringResource.net_error_tip), Toast.LENGTH_LONG);
						}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			return convertView;
		}
	}

	/**
	 * vodMsg changes before leave(), but recordPosition is reset only after it, so leave reports
	 * the old position. The released player makes the later VOD_OBJECT build a new one.
	 * isChangeVod lets playInitSuccess reset the small window.
	 */
	public void changVod(RecommendTeacherLesson item,int position){
		isChangeVod = true;
		currentPlayRecommIndex = position;
		vodMsg = item.getCourseId();
		leave();
		recordPosition = -1;
		initRecommendData(currentPlayRecommIndex);
		living_loading_bg.setVisibility(View.VISIBLE);
		videoCasting.setVisibility(View.GONE);
		docView.setVisibility(View.GONE);
		smallWindowGroup.setVisibility(View.GONE);
		pptShowState = false;
		livingVideo.setBackgroundColor(getResources().getColor(LivingResource.ColorResource.video_bg));
		InitParam param = initRecordParam(vodMsg);
		if(vodSite==null){
			vodSite=new VodSite(ctx);
			vodSite.setVodListener(vodListener);
		}
		vodSite.getVodObject(param);
	}

	/**
	 * On sku 4 the dialog is always built as VIP. The teacher button opens feedback for VIP or sku
	 * 4 and consultation for everyone else.
	 */
	public void leaveAskDialog(){
		boolean isVip = skuId==4?true:realVip;
		boolean res = skuId==4?false:true;
		mBackDialog= new BackAskDialog(this,isVip,true);
		mBackDialog.setOnOperatorListener(new BackAskDialog.OnOperatorListener() {
			@Override
			public void goOn() {
				/** 继续学习*/
				MobclickAgent.onEvent(ctx, " living_leave_not",getString(LivingResource.StringResource.tip_goon));
			}

			@Override
			public void backSure(){
				/** 确定离开*/
				MobclickAgent.onEvent(ctx, " living_leave_sure",getString(LivingResource.StringResource.tip_leave_playing));
				leave();
				finish();
			}

			@Override
			public void askTeacher() {
				if (realVip || skuId == 4) {
					MobclickAgent.onEvent(ctx, " living_leave_feedback", getString(LivingResource.StringResource.feedback));
					umengFeedBack();
				} else {
					clickLivingQQ();
				}
			}
		});
		mBackDialog.show();
	}

	/**
	 * Returns the shared static player; it is null after leave() and until a new player is
	 * created.
	 */
	public static VODPlayer getRecordPlay() {
		return recordPlayer;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// These lifecycle overrides only notify the monitoring agent of the event and then call
		// the superclass.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
