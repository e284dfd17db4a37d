/*
 * Runs one live-class playback screen on top of LivingSDKBaseActivity. It joins a broadcast room
 * through the player SDK's Player, shows its video and document views, and drives chat, promotion
 * frames, consultation links and analytics around it. Player callbacks arrive through
 * OnPlayListener and become CASTSTATE codes on handler, which makes the view changes, and
 * playInitSuccess marks the room as started. livingAction ("cast_free", "living_class",
 * "living_otherclass", and "record_recomment" on click paths) chooses which server calls, reports
 * and exit rules apply. A session runs create, initPlayerParams, initCast, an optional name
 * screen, initCastParam and castJoin, and it ends through finishActivity and leave, which report
 * watch time, close the online record and release the player.
 */
package com.evdanix.living_sdk.living;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.evdanix.statistics.report.LivingRecordReporter;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.api.Constants;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.living_sdk.living.basemodel.BaseModle;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.evdanix.living_sdk.living.chat.PublicChatManager;
import com.evdanix.living_sdk.living.dialog.BackAskDialog;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.living_sdk.living.util.UMOnlineUtils;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.view.ConstantsUtils;
import com.gensee.pdu.GSDocView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ctx, sp, mCache and the view fields come from the base class; create, resume, destroy, click and
 * windowState override its hooks, and this class adds the player and its callbacks.
 */
@NBSInstrumented
public class LivingSDKActivity extends LivingSDKBaseActivity implements OnPlayListener, TraceFieldInterface {
	/**
	 * Registered in initPlayerParams and unregistered in destroy; it only pauses or resumes the
	 * periscope animation.
	 */
	private NetRecevier					 myReceiver;
	private final int					 CASTING	= 0;
	private final int					 LIVING		= 1;
	/**
	 * Start of the watch period in milliseconds. create and every resume reset it, so the
	 * durations reported by onBackPressed, leave and the living_qq click count from the last
	 * resume.
	 */
	private long						 watchTimeBegin;

	/**
	 * True once the room is joined or playback has started (JOIN message, playInitSuccess); LEAVE,
	 * CASTLEAVE and the end of leave clear it. resumeCast only touches audio while it is set, and
	 * leave reports a join failure when it is false.
	 */
	boolean								 castJoinSuccess;
	/**
	 * Set by playInitSuccess and never cleared, so the document-page path starts the room at most
	 * once per activity.
	 */
	private boolean						 playInitDone;
	private Player						 castPlayer;
	private ConnectivityManager			 connectivityManager;
	private NetworkInfo					 mobNetInfo;
	private boolean						 isFirstCloseAudio	= true;
	public int							 month, day;
	/**
	 * loadLving starts true, is OR'd with the saved reloadLiving flag in resume and is cleared in
	 * onPause. isLeaveNormal becomes true on LEAVE or CASTLEAVE and lets onBackPressed close a
	 * cast_free room without the ask dialog.
	 */
	boolean								 loadLving			= true, isLeaveNormal = false;
	/**
	 * Pending onPublicMsg timers. onPublicMsg cancels them before scheduling a new one, so at most
	 * one is pending after it returns, and destroy cancels them all.
	 */
	private ArrayList<Timer>			 timers				= new ArrayList<Timer>();
	/**
	 * Online-session id returned by liveOnlineStart in playInitSuccess; leave passes it to
	 * liveOnlineEnd only when it is non-null and non-empty.
	 */
	String								 uuid;
	/**
	 * Written by the timer tasks in onPublicMsg before each send to handler.
	 */
	Message								 message;

	/**
	 * destroy clears it only while it still points to this instance, so a newer screen's reference
	 * survives an older screen's destroy.
	 */
	private static LivingSDKActivity	 sdkActivity;
	/**
	 * Holds the stuckbutton reply or the stateInfo of message 256 when that value is not "0"; it
	 * stays empty otherwise.
	 */
	String								 baoKaQQ			= "";
	/**
	 * Set only in onActivityResult when a non-empty name came back.
	 */
	private boolean						 flag				= false;

	/**
	 * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
	 * activity, normally the main thread. Player callbacks and timer tasks post CASTSTATE codes
	 * here instead of touching views, and each case updates flags or views for one event.
	 */
	Handler								 handler			= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CASTSTATE.JOIN:
				LogUtils.e("0000---join");
				castJoinSuccess = true;
				break;
			case CASTSTATE.LEAVE:
				isLeaveNormal = true;
				castJoinSuccess = false;
				break;
			// Video start always counts as room start; the video surface is then shown on a black
			// background.
			case CASTSTATE.VIDEOBEGIN:
				isVideoExsit = true;
				playInitSuccess();
				videoCasting.setVisibility(View.VISIBLE);
				livingVideo.setBackgroundColor(Color.BLACK);
				break;
			// Only a toast; no flag or view changes here.
			case CASTSTATE.VIDEOEND:
				LivingToast.showToast(ctx, "直播结束", Toast.LENGTH_SHORT);
				break;
			case CASTSTATE.PPTEXSIT:
				isPPTExsit = true;
				// Here the room counts as started only if video has not already done so.
				// playInitSuccess sets playInitDone, so later page-size callbacks skip this
				// call. VIDEOBEGIN calls it every time.
				if (!playInitDone) {
					playInitSuccess();
				}
				LogUtils.e("0000---ispptbegin");
				docView.setVisibility(View.VISIBLE);
				docView.setBackgroundColor(Color.BLACK);
				break;
			// msg.obj is the boxed error code from onErr. It goes only to analytics, under an
			// event name chosen by livingAction.
			case CASTSTATE.ERROR:
				Integer errCode = (Integer) msg.obj;
				if ("cast_free".equals(livingAction)) {
					MobclickAgent.onEvent(ctx, "indexliving_join_exception", "sdk错误码" + errCode);
				} else {
					MobclickAgent.onEvent(ctx, "classesliving_join_exception", "sdk错误码" + errCode);
				}
				break;
			// Broadcast stopped (onLeave result 4): mark a normal leave, show the end picture,
			// take the first child out of both view groups and stop the periscope animation.
			case CASTSTATE.CASTLEAVE:
				isLeaveNormal = true;
				castJoinSuccess = false;
				livingVideo.setBackgroundResource(R.drawable.living_pic_cast_end_tip);
				gsViewGroup_Small.setBackgroundResource(R.drawable.duia_smallwindow_bg);
				gsViewGroup.removeView(gsViewGroup.getChildAt(0));
				if (gsViewGroup_Small.getChildAt(0) != null) {
					gsViewGroup_Small.removeView(gsViewGroup_Small.getChildAt(0));
				}
				mPeriscopeLayout.stopPlay(li_renshu_txt);
				break;
			// Shows the YHQ frame only when neither frame is open. With the keyboard up it calls
			// onPublicMsg again, which queues the same code one second later, so the frame waits
			// until the keyboard closes. A realVip user gets no retry, since onPublicMsg does
			// nothing for them.
			case CASTSTATE.YHQ:
				if (frame_youhuiquan.getVisibility() == View.GONE && frame_ziliao.getVisibility() == View.GONE) {
					if (!keybordState) {
						showYouhuiFrame();
					} else {
						onPublicMsg(0L, Constants.MSG_YHQ);
					}
				}
				break;
			// Same as YHQ, for the ziliao frame, retrying with Constants.MSG_JC.
			case CASTSTATE.LQZL:
				if (frame_youhuiquan.getVisibility() == View.GONE && frame_ziliao.getVisibility() == View.GONE) {
					if (!keybordState) {
						showZiliaoFrame();
					} else {
						onPublicMsg(0L, Constants.MSG_JC);
					}
				}
				break;
			// stateInfo "0" forbids the living_baoka button; any other value allows it and is kept
			// as baoKaQQ. The button is set GONE in both branches.
			case 256:
				String stateInfo = msg.getData().getString("stateInfo");
				if (stateInfo.equals("0")) {
					living_baoka.setVisibility(View.GONE);
					isBaoKaAllowShow = false;
				} else {
					isBaoKaAllowShow = true;
					living_baoka.setVisibility(View.GONE);
					baoKaQQ = stateInfo;
				}
				break;
			// Only state 0 caches JsonString under sensitiveString, with the same 300 lifetime
			// argument getChatKeyWord uses.
			case 30294:
				Bundle data = msg.getData();
				if (data.getInt("state") == 0) {
					String jsonString = data.getString("JsonString");
					mCache.put("sensitiveString", jsonString, 300);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * realVip gates onPublicMsg, the non-vip startup animation in initPlayerParams and the third
	 * option of leaveAskDialog.
	 */
	public void setRealVip(boolean realVip) {
		this.realVip = realVip;
		HashMap<String, String> map = new HashMap<String, String>();
	}

	// 从服务器获取聊天敏感词用于过滤
	private void initControlChat() {
		// Type 0 for cast_free and 1 for living_class; any other action fetches nothing.
		if ("cast_free".equals(livingAction)) {
			getChatKeyWord(0);
		} else if ("living_class".equals(livingAction)) {
			getChatKeyWord(1);
		}
	}

	/**
	 * Caches the reply list in its toString form under sensitiveString, the key create checks
	 * before calling initControlChat. Exceptions and failures are ignored, so a later create tries
	 * again while the cache is empty.
	 */
	private void getChatKeyWord(int type) {
		ServerApi serverApi = new ServerApi();
		serverApi.getChatKeyWord(type, new ApiCallBack<BaseModle<List<String>>>(ctx) {

			@Override
			public void onSuccess(BaseModle<List<String>> res) {
				String senlst = res.getResInfo().toString();
				if (senlst != null) {
					mCache.put("sensitiveString", senlst, 300);
				}
			}

			@Override
			public void onException(BaseModle errRes) {
			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**
	 * Checks the network, fetches chat words only on a cache miss, builds the Player and then runs
	 * initPlayerParams, which leads to the join.
	 */
	@Override
	public void create() {
		watchTimeBegin = System.currentTimeMillis();
		sdkActivity = this;
		if (!LivingUtils.hasNetWorkConection(ctx)) {
			finish();
		}
		if (mCache.get("sensitiveString") == null) {
			initControlChat();
		}
		// castJoin also creates a Player if this one is null when it runs.
		castPlayer = new Player();
		// 播放器设置
		initPlayerParams();
	}

	/**
	 * 播放器设置
	 */
	private void initPlayerParams() {
		// 检测网络是否连接，注册网络监听配置
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Read once here and not refreshed; NetRecevier reacts to later changes.
		mobNetInfo = connectivityManager.getActiveNetworkInfo();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new NetRecevier();
		registerReceiver(myReceiver, filter);
		//控件设置
		mPeopleNum.setVisibility(View.VISIBLE);
		mPeopleNum.setLayoutParams(mPeopleLayout);
		li_renshu_txt.setText("0");
		// Each known action sets PAGERSTATUE (1 cast_free, 0 living_class, 3 living_otherclass)
		// and calls initCast. Any other livingAction never joins a room, although the receiver is
		// already registered.
		if ("cast_free".equals(livingAction)) {
			PAGERSTATUE = 1;
			initCast();
			// Non-vip viewers of a free cast get the animation and a delayed message 2 on
			// umengOnLineHandle, with the delay taken from UMOnlineUtils.
			if (!realVip) {
				initAnimal();
				isHongbaoAnimPre = true;
				umengOnLineHandle.sendEmptyMessageDelayed(2, UMOnlineUtils.getInstance(ctx).getFirstZiXunTipDisTime());
			}
		} else if ("living_class".equals(livingAction)) {
			PAGERSTATUE = 0;
			initCast();
			ServerApi service = new ServerApi();
			// A reply of "0" forbids the living_baoka button, and any other reply is kept as
			// baoKaQQ; the button is set GONE either way.
			service.stuckbutton( skuId, new ApiCallBack<BaseModle<String>>(ctx) {

				@Override
				public void onSuccess(BaseModle<String> res) {
					String param = res.getResInfo();
					if (param.equals("0")) {
						living_baoka.setVisibility(View.GONE);
						isBaoKaAllowShow = false;
					} else {
						isBaoKaAllowShow = true;
						living_baoka.setVisibility(View.GONE);
						baoKaQQ = param;
					}
				}

				@Override
				public void onException(BaseModle errRes) {
				}

				@Override
				public void onFailure() {

				}
			});
		} else if ("living_otherclass".equals(livingAction)) {
			initCast();
			PAGERSTATUE = 3;
			// Passes the current value back through setLivingAction, which stores it unchanged.
			setLivingAction(livingAction);
		}
	}

	/**
	 * ischanged true means landscape: the ppt toggle shows the doc icon when the small window
	 * holds the GSDocView, else the teacher icon. Back in portrait, unless funcString contains
	 * zmgx, the view that was in the big area is laid out again for portrait.
	 */
	@Override
	public void windowState(boolean ischanged) {
		if (ischanged) {
			isLandScreen = true;
			pptShowState = false;
			if (gsViewGroup_Small.getChildAt(0) instanceof GSDocView) {
				living_ppt.setImageResource(R.drawable.living_btn_ppt_seletor);
			} else {
				living_ppt.setImageResource(R.drawable.living_btn_teacher_seletor);
			}
		} else {
			isLandScreen = false;
			if (funcString != null && funcString.contains("zmgx")) {
			} else {
				if (isVideoViewVisible) {
					updateToVideoCastView(isLandScreen, 1);
				} else {
					updateToDocView(isLandScreen, 1);
				}
			}
		}
	}

	/**
	 * Dispatches on the view id with an if-else chain. Several branches close both promotion
	 * frames, restore mPeopleNum and send analytics events.
	 */
	@Override
	public void click(View v) {
		int i = v.getId();
		if (i == R.id.close_loading) {
			MobclickAgent.onEvent(ctx, " living_leave_sure", getString(R.string.tip_leave_playing));
			finishActivity();
		} else if (i == R.id.close_yhq) {
			frame_youhuiquan.setVisibility(View.GONE);
			setMsg();
			mPeopleNum.setVisibility(View.VISIBLE);
			mPeopleNum.setLayoutParams(mPeopleLayout);
			MobclickAgent.onEvent(ctx, "close_youhuiquan", skuName);
		} else if (i == R.id.close_ziliao) {
			frame_ziliao.setVisibility(View.GONE);
			setMsg();
			mPeopleNum.setVisibility(View.VISIBLE);
			mPeopleNum.setLayoutParams(mPeopleLayout);
			MobclickAgent.onEvent(ctx, "close_ziliao", skuName);
		} else if (i == R.id.img_kou1) {
			chatFragment.sengKou1Orkou2(1);
		} else if (i == R.id.img_kou2) {
			chatFragment.sengKou1Orkou2(2);
		} else if (i == R.id.img_kou1_face) {
			chatFragment.sengKou1Orkou2(1);
		} else if (i == R.id.img_kou2_face) {
			chatFragment.sengKou1Orkou2(2);
		} else if (i == R.id.mian_img3) {
			LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, xiaoneng, skuId, layoutParams.height, teacherImg);
			frame_ziliao.setVisibility(View.GONE);
			frame_youhuiquan.setVisibility(View.GONE);
			mPeopleNum.setVisibility(View.VISIBLE);
			mPeopleNum.setLayoutParams(mPeopleLayout);
			MobclickAgent.onEvent(ctx, "get_ziliao");
			// 获取资料
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xiaoneng_summary_sku", skuName);
			map.put("xiaoneng_summary_source", "公开课资料");
			map.put("xiaoneng_summary_sku+source", skuName + " + 公开课资料");
			MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
		} else if (i == R.id.mian_img7) {
			LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, xiaoneng, skuId, layoutParams.height, teacherImg);
			frame_ziliao.setVisibility(View.GONE);
			frame_youhuiquan.setVisibility(View.GONE);
			mPeopleNum.setVisibility(View.VISIBLE);
			mPeopleNum.setLayoutParams(mPeopleLayout);
			MobclickAgent.onEvent(ctx, "get_youhuiquan");
			// 获取优惠券
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xiaoneng_summary_sku", skuName);
			map.put("xiaoneng_summary_source", "公开课优惠券");
			map.put("xiaoneng_summary_sku+source", skuName + " + 公开课优惠券");
			MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
		} else if (i == R.id.xiaoneng_tongzhi) {
			xiaoneng_tongzhi.setVisibility(View.GONE);
			imgxiaon.setVisibility(View.GONE);
			if (chatFragment != null) {
				chatFragment.setxiaoNeng(false);
			}
			total = 0;
			LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, xiaoneng, skuId, layoutParams.height, teacherImg);
			MobclickAgent.onEvent(ctx, "zixun_of_middle");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xiaoneng_summary_sku", skuName);
			map.put("xiaoneng_summary_source", "公开课咨询中间");
			map.put("xiaoneng_summary_sku+source", skuName + " + 公开课咨询中间");
			MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
		} else if (i == R.id.zixun_huang) {
			clickLivingQQ();
		} else if (i == R.id.xiaoneng_tongzhi_close) {
			xiaoneng_tongzhi.setVisibility(View.GONE);
			imgxiaon.setVisibility(View.GONE);
			if (chatFragment != null) {
				chatFragment.setxiaoNeng(false);
			}
			umengOnLineHandle.sendEmptyMessageDelayed(3, 120000L);
		} else if (i == R.id.living_ppt) {
			changePpt();
		} else if (i == R.id.view_close_small_window) {
			closeSmall();
		} else if (i == R.id.living_back) {
			onBackPressed();
		} else if (i == R.id.living_baoka) {
			// isBaoKaClicking blocks repeated taps until either dialog button resets it. The
			// stuckbutton request and the dialog start together, so the dialog does not wait for
			// the reply.
			if (!isBaoKaClicking) {
				ServerApi service = new ServerApi();
				service.stuckbutton( getIntent().getIntExtra("livinguserId", 0), classId, lessonId, new ApiCallBack<BaseModle<String>>(ctx) {

					@Override
					public void onSuccess(BaseModle<String> res) {
						String param = res.getResInfo();
						if (param.equals("0")) {
							living_baoka.setVisibility(View.GONE);
							isBaoKaAllowShow = false;
						} else {
							isBaoKaAllowShow = true;
							living_baoka.setVisibility(View.GONE);
							baoKaQQ = param;
						}
					}

					@Override
					public void onException(BaseModle errRes) {
					}

					@Override
					public void onFailure() {

					}
				});
				showJuBaoDialog();
				isBaoKaClicking = true;
			}
		} else if (i == R.id.living_qq) {
			// Forces portrait before opening consultation and closes the chat keyboard. The
			// analytics value is whole seconds since watchTimeBegin; for example 125400 ms gives
			// 125.
			int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			if (chatFragment != null) {
				chatFragment.setKeyBoard(false);
			}
			clickLivingQQ();
			long time_end = (System.currentTimeMillis() - watchTimeBegin) / 1000;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("zixun_of_top_sku", skuId + "");
			MobclickAgent.onEventValue(ctx, "zixun_of_top", map, (int) time_end);
		} else if (i == R.id.view_hongbao_rl) {
			// With pacageMsg set, the xiaoneng target is used and the sku label is
			// xiaoNengGroupName up to its first 客服, so "XY客服" gives "XY". The name must contain
			// 客服, because indexOf returns -1 otherwise and substring throws. Without pacageMsg the
			// QQ target is used. cast_free also reports seconds since recommendStartTime and an
			// app-entry record.
			if (pacageMsg != null) {
				HashMap map = new HashMap();
				if ("record_recomment".equals(livingAction)) {
					map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
					map.put("xiaoneng_summary_source", "推荐红包");
					map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")) + " + 推荐红包");
				} else if ("cast_free".equals(livingAction)) {
					map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
					map.put("xiaoneng_summary_source", "公开课红包");
					map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")) + " + 公开课红包");
					long end_time = (System.currentTimeMillis() - recommendStartTime) / 1000;
					map.put("openlive_video_xiaoneng_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
					map.put("openlive_video_xiaoneng_time", end_time);
					MobclickAgent.onEventValue(ctx, "openlive_video_xiaoneng", map, (int) end_time);
					tongJi(end_time, 0);
				}
				MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
				LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, xiaoneng, skuId, layoutParams.height, teacherImg);
			} else {
				LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, QQ, skuId, layoutParams.height, teacherImg);
			}
		}
	}

	/**
	 * mCurPos 0 reports an app-entry record and 1 a live record carrying end_time in seconds;
	 * other values report nothing. A missing user cache first sets userId to -1, which stays for
	 * later calls.
	 */
	private void tongJi(long end_time, int mCurPos) {
		if (mCurPos == 0) {
			if (LivingCache.getInstance().getUserCache() == null) {
				userId = -1;
			}
			LivingRecordReporter.doAppEntity(userId, "" + liveId, skuId, LivingUtil.getMacStr(ctx), 1);
		} else if (mCurPos == 1) {
			if (LivingCache.getInstance().getUserCache() == null) {
				userId = -1;
			}
			LivingRecordReporter.doLiveEntity(userId, "" + liveId, "", skuId, 0, "", "", (int) end_time, LivingUtil.getMacStr(ctx));
		}
	}

	/**
	 * Same target choice as the hongbao click but with other source labels. In landscape it sets
	 * isJumpToXiaoNengForResult, and tipZiXunHideAlways keeps the consultation tip hidden from
	 * then on.
	 */
	final void clickLivingQQ() {
		int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			isJumpToXiaoNengForResult = true;
		}
		tipZiXunHideAlways = true;
		living_qq_tip.setVisibility(View.GONE);
		if (pacageMsg != null) {
			HashMap map = new HashMap();
			if ("record_recomment".equals(livingAction)) {
				map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
				map.put("xiaoneng_summary_source", "推荐视频");
				map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")) + " + 推荐视频");
				MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
			} else if ("cast_free".equals(livingAction)) {
				map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
				map.put("xiaoneng_summary_source", "公开课");
				map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")) + " + 公开课");
				MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
				// Cleared between the two events so the openlive event carries only its own two
				// keys.
				map.clear();
				long end_time = (System.currentTimeMillis() - recommendStartTime) / 1000;
				map.put("openlive_video_xiaoneng_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
				map.put("openlive_video_xiaoneng_time", end_time);
				MobclickAgent.onEventValue(ctx, "openlive_video_xiaoneng", map, (int) end_time);
				tongJi(end_time, 0);
			}
			LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, xiaoneng, skuId, layoutParams.height, teacherImg);
		} else {
			LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg, QQ, skuId, layoutParams.height, teacherImg);
		}
	}

	/**
	 * Restarts the periscope animation on every focus change, gain or loss, with false as the
	 * second argument.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mPeriscopeLayout.startPlay(li_renshu_txt, false);
	}

	/**
	 * Order: soft-input mode, views, reload flag, wake lock, audio, timer reset, VIP check,
	 * red-packet animation, then the living_qq toggles.
	 */
	@Override
	public void resume() {
		MobclickAgent.onResume(ctx);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initOtherView();
		// Once true, loadLving stays true here; the saved flag is then reset so it takes effect
		// only once.
		loadLving |= sp.getBoolean("reloadLiving", false);
		// Acquires only when not already held, so repeated resumes do not stack holds.
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}// 在这里加锁
		resumeCast();
		watchTimeBegin = System.currentTimeMillis();
		isFirstCloseAudio = true;
		if (loadLving) {
			sp.edit().putBoolean("reloadLiving", false).commit();
		}
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && !realVip) {
		}
		// resumeLogin may set realVip later, from its server callback, after this method returns.
		resumeLogin();
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// In portrait with the animation armed, message 2 goes to hongbaoHandler after 2000
			// ms.
			if (isHongbaoAnimPre) {

				hongbaoHandler.sendEmptyMessageDelayed(2, 2000);
			}
		}
		
		
		// With controller_xixun set, each resume switches living_qq: GONE becomes VISIBLE and any
		// other state becomes GONE, and a visible tip is hidden.
		if(living_qq.getVisibility()==View.GONE){
			if(controller_xixun){
				living_qq.setVisibility(View.VISIBLE);
			}
		}else{
			if(controller_xixun){
				living_qq.setVisibility(View.GONE);
			}
		}
		if (living_qq_tip.getVisibility() == View.VISIBLE) {
			if(controller_xixun){
				living_qq_tip.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Does nothing without a cached user, and pacageMsg must be non-null because equals is called
	 * on it. For the duiaAppPackage host it fetches the user's VIP skus and sets realVip when
	 * skuName contains any returned name; for example "Math Basics" matches "Math", and an empty
	 * list leaves realVip false. Other hosts use LivingCache.isVip.
	 */
	private void resumeLogin() {
		UserCache userCache = LivingCache.getInstance().getUserCache();
		if (userCache != null) {
			if (pacageMsg.equals(duiaAppPackage)) {
				ServerApi serverApi = new ServerApi();
				serverApi.findVipSkusByUserId(userCache.getUserId(), new ApiCallBack<BaseModle<List<TranscriptTeacherBean>>>(ctx) {

					@Override
					public void onSuccess(BaseModle<List<TranscriptTeacherBean>> res) {
						List<TranscriptTeacherBean> skuList = res.getResInfo();
						realVip = false;
						if (skuList != null && !skuList.isEmpty()) {
							for (TranscriptTeacherBean skusVipBean : skuList) {
								if (skuName != null && skuName.contains(skusVipBean.getSkuName())) {
									realVip = true;
									break;
								}
							}
							if (realVip) {
								setRealVip(true);
							}
						}
					}

					@Override
					public void onException(BaseModle errRes) {

					}

					@Override
					public void onFailure() {

					}
				});
			} else {
				if (LivingCache.getInstance().isVip()) {
					setRealVip(true);
				}
			}
		}
	}

	/**
	 * audioSet(true) is the counterpart of the audioSet(false) in resumeCast. Clearing loadLving
	 * means the next resume reloads only if the saved flag asks for it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ctx);
		if (castPlayer != null) {
			castPlayer.audioSet(true);
		}
		loadLving = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode is not checked, so any result re-reads the saved name. An empty name
		// closes the screen; a non-empty one becomes the nickname. initCastParam then runs only
		// for a non-empty name.
		sp = ctx.getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE);
		name = sp.getString("name", "");
		Log.e("zoule", "=============");
		if (!name.equals("")) {
			nickName = name;
			flag = true;
		} else {
			finishActivity();
			return;
		}
		initCastParam();
	}

	/**
	 * In landscape a back press only rotates to portrait, and the screen closes from portrait.
	 * living_class and cast_free report watch time in seconds on every press, including presses
	 * that only rotate.
	 */
	@Override
	public void onBackPressed() {
		if ("living_class".equals(livingAction)) {
			long time_end = (System.currentTimeMillis() - watchTimeBegin) / 1000;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("living_class_sku", skuName);
			map.put("living_class_sku+name", skuName + " + " + className);
			MobclickAgent.onEventValue(this, "living_class", map, (int) time_end);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				finishActivity();
			}
			LivingRecordReporter.doClassEntity(userId, studentId, classId, courseId, (int) time_end);
		} else if ("cast_free".equals(livingAction)) {
			long time_end = (System.currentTimeMillis() - watchTimeBegin) / 1000;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("openlive_video_end_sku", skuName);
			map.put("openlive_video_end_sku+time", skuName + " + " + time_end);
			MobclickAgent.onEventValue(this, "openlive_video_end", map, (int) time_end);
			if (LivingCache.getInstance().getUserCache() == null) {
				userId = -1;
			}
			tongJi(time_end, 1);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (!isLeaveNormal) {
				if (living_loadingnew.getVisibility() == View.VISIBLE) {
					MobclickAgent.onEvent(ctx, " living_leave_sure", getString(R.string.tip_leave_playing));
					finishActivity();
				} else {
					leaveAskDialog();
				}
			} else {
				finishActivity();
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			finishActivity();
		}
	}

	/**
	 * leave runs before finish, so reports and player release happen while the activity is still
	 * alive. When befinish is set, leave calls finish itself and this call comes second.
	 */
	public void finishActivity() {
		leave();
		isFirstCloseAudio = true;
		finish();
	}

	/**
	 * msg.what codes for handler. CACHING, YHQ_DISMISS and LQZL_DISMISS have no case there and
	 * fall into default; 256 and 30294 are raw codes outside this set.
	 */
	private interface CASTSTATE {
		int JOIN = 0;
		int LEAVE = 1;
		int CACHING = 2;
		int VIDEOBEGIN = 3;
		int VIDEOEND = 4;
		int PPTEXSIT = 5;
		int ERROR = 6;
		int CASTLEAVE = 7;
		int YHQ = 8;
		int LQZL = 9;
		int YHQ_DISMISS = 10;
		int LQZL_DISMISS = 11;
	}

	/**
	 * Clears shared chat state and timers, stores liveId as hasChooseLive in hasYuYue and
	 * unregisters the receiver. sp is reassigned to hasYuYue here.
	 */
	@Override
	public void destroy() {
		PublicChatManager.getIns().clearAll();
		for (Timer timer : timers) {
			timer.cancel();
		}
		timers.clear();
		if (sdkActivity == this) {
			sdkActivity = null;
		}
		sp = ctx.getSharedPreferences("hasYuYue", Context.MODE_PRIVATE);
		sp.edit().putInt("hasChooseLive", liveId).commit();
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		System.gc();
	}

	/**
	 * 详细说明：显示或隐藏导航栏
	 */
	@Override
	protected void clickControll() {
		// Toggles the toolbar by the visibility of living_back, then calls
		// LivingUtil.WeakKeyDialogHide.
		if (living_back.getVisibility() == View.VISIBLE) {
			hidenIcon();
		} else {
			showIcon();
		}

		LivingUtil.WeakKeyDialogHide(this);
	}

	/**
	 * Does nothing on this screen.
	 */
	@Override
	public void initRecommentList() {
	}

	/**
	 * Runs on every connectivity broadcast; only the periscope animation reacts, and the player is
	 * not touched here.
	 */
	private class NetRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!LivingUtils.hasNetWorkConection(context)) {
				mPeriscopeLayout.pausePlay();
			} else {
				mPeriscopeLayout.resumePlay();
			}
		}
	}

	/**
	 * Joins with this activity as the OnPlayListener, so the callbacks below come from this
	 * Player. The video and doc views are attached right after join.
	 */
	private void castJoin(InitParam param) {
		if (castPlayer == null) {
			castPlayer = new Player();
		}
		castPlayer.join(ctx, param, this);
		castPlayer.setGSVideoView(videoCasting);
		castPlayer.setGSDocView(docView);
	}

	/**
	 * Turns audio back on after a pause, but only once the room is joined.
	 */
	private void resumeCast() {
		if (castJoinSuccess) {
			castPlayer.audioSet(false);
		}
	}

	/**
	 * Marks the room started and switches the UI from loading to playback, skipping all UI and
	 * server work while finishing. Each call starts a new online record and overwrites uuid, which
	 * leave later closes. The welcome message goes out once per activity through isSendWelcome and
	 * never for living_otherclass. With zmgx in funcString the small window is closed; otherwise
	 * the doc view is laid out and pptShowState is set.
	 */
	final void playInitSuccess() {
		castJoinSuccess = true;
		playInitDone = true;
		if (!isFinishing()) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			ServerApi serverApi = new ServerApi();
			serverApi.liveOnlineStart(userId, liveId, 1, new ApiCallBack<BaseModle<String>>(ctx) {

				@Override
				public void onSuccess(BaseModle<String> res) {
					uuid = res.getResInfo();
				}

				@Override
				public void onException(BaseModle errRes) {
				}

				@Override
				public void onFailure() {
				}
			});
			updateToVideoCastView(isLandScreen, 1);
			if (living_loading_bg.getVisibility() == View.VISIBLE) {
				living_loading_bg.setVisibility(View.GONE);
			}
			if (castPlayer != null) {
				castPlayer.audioSet(false);
			}
			mZlAnim.cancel();
			if ("living_class".equals(livingAction) || "living_otherclass".equals(livingAction)) {
				if (chatFragment != null && chatFragment.zixun_huang != null) {
					chatFragment.zixun_huang.setVisibility(View.GONE);
				}
			}
			living_loadingnew.setVisibility(View.GONE);
			if(!"living_otherclass".equals(livingAction)){
				if (chatFragment != null && !isSendWelcome) {
					isSendWelcome = true;
					chatFragment.sendWelcome();
				}
			}
			if (funcString != null && funcString.contains("zmgx")) {
				closeSmall();
			} else {
				updateToDocView(isLandScreen, 1);
				pptShowState = true;
			}
		}
	}

	/**
	 * Builds the join parameters, with Urladdress as the room id, nickName as the shown name, an
	 * empty join password and the castline service type, then joins.
	 */
	private void initCastParam() {
		InitParam initParam = new InitParam();
		initParam.setDomain("webcast.example");// 第三方域名
		LogUtils.e("livedid============" + Urladdress + "  nickName:" + nickName);
		initParam.setLiveId(Urladdress);// 直播id
		initParam.setLoginAccount("YOUR_LOGIN_ACCOUNT");
		initParam.setLoginPwd("YOUR_LOGIN_PASSWORD");
		initParam.setNickName(nickName);
		initParam.setJoinPwd("");
		initParam.setServiceType(ServiceType.ST_CASTLINE);
		castJoin(initParam);
	}

	/**
	 * Request code 222. onActivityResult reads the name this screen saves under NAME_SHARED and
	 * either joins or closes.
	 */
	private void initGetName() {
		Intent intent = new Intent(LivingSDKActivity.this, SelfNameActivity.class);
		intent.putExtra("USERID", userId);
		intent.putExtra("LIVEID", liveId);
		intent.putExtra("befinish", befinish);
		intent.putExtra("PACKAGE_NAME", pacageMsg);
		startActivityForResult(intent, 222);
	}

	/**
	 * Keeps today's per-room entry in the static ConstantsUtils.isAllowMap, drops entries from
	 * earlier days, then chooses how to get a nickname and join.
	 */
	private void initCast() {
		Calendar ca = Calendar.getInstance();
		month = ca.get(Calendar.MONTH) + 1;
		day = ca.get(Calendar.DAY_OF_MONTH);
		// The static map is filled from the LocalIsAllowMap prefs only when null or empty, so
		// later rooms in the same process reuse it.
		if (ConstantsUtils.isAllowMap == null || ConstantsUtils.isAllowMap.size() == 0) {
			ConstantsUtils.isAllowMap = new HashMap<String, Boolean>();
			sp = ctx.getSharedPreferences("LocalIsAllowMap", Context.MODE_PRIVATE);
			Map<String, Boolean> allMaps = (Map<String, Boolean>) sp.getAll();
			if (allMaps != null && allMaps.size() > 0) {
				for (Map.Entry<String, Boolean> entry : allMaps.entrySet()) {
					ConstantsUtils.isAllowMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		Map<String, Boolean> isAllowMap = ConstantsUtils.isAllowMap;
		// The key is Urladdress + liveId + startTime + "==" + month + day with no padding; room
		// "r", live 7 and start "s" on 3 March give "r7s==33". A new key stores the current
		// ConstantsUtils.isAllow.
		if (!isAllowMap.containsKey(Urladdress + liveId + startTime + "==" + month + day)) {
			isAllowMap.put(Urladdress + liveId + startTime + "==" + month + day, ConstantsUtils.isAllow);

			// 清理早于今天的记录
			Set<String> key = isAllowMap.keySet();
			ArrayList<String> list = new ArrayList<String>();
			for (String str : key) {
				// Drops keys whose date suffix parses lower than today's month+day number: on 15
				// March today is 315, so a "==39" key from 9 March goes. Prefs are cleared only
				// for entries whose value is true. Keys are collected first because removing from
				// the map while iterating its keySet would throw ConcurrentModificationException.
				if (Integer.parseInt(str.substring(str.indexOf("==") + 2, str.length())) < Integer.parseInt(month + "" + day)) {
					if (isAllowMap.get(str)) {
						sp = ctx.getSharedPreferences("LocalIsAllowMap", Context.MODE_PRIVATE);
						sp.edit().remove(str).commit();
					}
					list.add(str);
				}
			}

			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					isAllowMap.remove(list.get(i));
				}
			}
		}
		sp = ctx.getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE);
		name = sp.getString("name", "");
		// userId -1 without a saved name asks for one, and with a saved name that name becomes
		// nickName; a known userId joins with the nickName already set.
		if (userId == -1 && name.equals("")) {

			// 获取名字
			initGetName();
		} else if (userId == -1 && !name.equals("")) {

			nickName = name;
			initCastParam();
		} else {

			initCastParam();
		}
	}

	/**
	 * 直播播放器状态监控回调
	 */
	@Override
	public void onJoin(int result) {
		LogUtils.e("-----------onRoomJoin------------");
		// Result 6 is success and is acted on only while the loading background shows:
		// audioSet(true), then JOIN to handler. Codes 7, 8, 10, 11 and 12 only toast; any other
		// code releases the player and toasts the code.
		switch (result) {
		case 6:
			// 加入直播间成功
			if (living_loading_bg.getVisibility() == View.VISIBLE) {
				toast("加入成功");
				castPlayer.audioSet(true);
				handler.sendEmptyMessage(CASTSTATE.JOIN);
			}
			break;

		case 7:
			toast("正在加入");
			break;
		case 8:
			toast("连接失败");
			break;
		case 10:
			toast("连接服务器失败");
			break;
		case 11:
			toast("直播还未开始");
			break;
		case 12:
			toast("人数已满");
			break;

		default:
			// 加入直播间失败
			castPlayer.release(ctx);
			toast(result + "加入失败");
			break;
		}

	}

	/**
	 * Saves the joined user's id as JOIN_ROOM_USER_ID in cet-setting with MODE_MULTI_PROCESS,
	 * replacing any earlier value.
	 */
	@Override
	public void onUserJoin(UserInfo userInfo) {

		SharedPreferences sharedPreferences = getSharedPreferences("cet-setting", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.putLong("JOIN_ROOM_USER_ID", userInfo.getUserId());
		localEditor.commit();
	}

	@Override
	public void onUserLeave(UserInfo userInfo) {
		LogUtils.e("onUserLeave--->>" + userInfo.getUserId());
	}

	@Override
	public void onUserUpdate(UserInfo userInfo) {
		LogUtils.e("onUserUpdate--->>" + userInfo.getUserId());
	}

	@Override
	public void onRosterTotal(int i) {

	}

	@Override
	public void onReconnecting() {
		LogUtils.e("onReconnecting--->>");
	}

	/**
	 * 离开了直播间
	 */
	@Override
	public void onLeave(int result) {
		// Maps the result to a message. Only result 4, a stopped broadcast, changes state, through
		// CASTLEAVE, and the message for result 14 is not toasted.
		String info = null;
		switch (result) {
		case 1:
			info = "您已经退出直播间";
			break;
		case 2:
			info = "您已被踢出直播间";
			break;
		case 3:
			info = "连接超时，您已经退出直播间";
			break;
		case 4:
			info = "直播已经停止";
			handler.sendEmptyMessage(CASTSTATE.CASTLEAVE);
			break;
		case 5:
			info = "您已退出直播间，请检查网络、直播间等状态";
			break;

		default:
			info = result + "退出直播失败";
			break;
		}
		if (info != null) {
			if (!info.contains("14" + "退出直播失败")) {
				toast(info);
			}
		}
		LogUtils.e("onLeave--->>" + result);
	}

	/**
	 * 缓冲状态回调
	 */
	@Override
	public void onCaching(boolean arg0) {
	}

	/**
	 * 错误回调
	 */
	@Override
	public void onErr(int errCode) {
		// Toasts a text for known codes and the raw code otherwise, then passes the code to
		// handler as msg.obj for ERROR analytics.
		String info = null;
		switch (errCode) {
		case 0:
			info = "编号不存在";
			break;
		case -104:
			info = getResources().getString(R.string.net_error_tip);
			break;
		case 4:
			info = "口令错误";
			break;
		case 5:
			info = "站点登录帐号或登录密码错误";
			break;
		case -100:
			info = "域名domain不正确";
			break;
		case -101:
			info = "请求超时，稍后重试";
			break;
		case -106:
			info = "service  错误，请确认是webcast还是training";
			break;
		case -103:
			info = "站点不可用，请联系客服或相关人员";
			break;
		case -107:
			info = "initparam参数不全";
			break;
		case -108:
			info = "第三方认证失败";
			break;

		default:
			info = "onError--" + errCode;
			break;
		}
		if (info != null) {
			if (!info.contains("14" + "退出直播失败")) {
				toast(info);
			}
		}
		handler.sendMessage(handler.obtainMessage(CASTSTATE.ERROR, errCode));

	}

	@Override
	public void onDocSwitch(int curDoc, String strURL) {

	}

	/**
	 * 视频开始回调
	 */
	@Override
	public void onVideoBegin() {
		// Video callbacks only post to handler and do no view work here.
		handler.sendMessage(handler.obtainMessage(CASTSTATE.VIDEOBEGIN));
	}

	@Override
	public void onVideoEnd() {
		handler.sendMessage(handler.obtainMessage(CASTSTATE.VIDEOEND));

	}

	@Override
	public void onAudioLevel(int level) {

	}

	@Override
	public void onPublish(boolean arg0) {

	}

	@Override
	public void onSubject(String arg0) {

	}

	/**
	 * Any page-size callback counts as PPT present; handler starts the room only on the first one.
	 */
	@Override
	public void onPageSize(int arg0, int arg1, int arg2) {
		handler.sendMessage(handler.obtainMessage(CASTSTATE.PPTEXSIT));
	}

	@Override
	public void onVideoSize(int arg0, int arg1, boolean arg2) {
	}

	/**
	 * Ignored for realVip. Otherwise it cancels pending timers and schedules one TimerTask 1000 ms
	 * later, which sends YHQ for MSG_YHQ and LQZL for MSG_JC; MSG_ZX and other texts send nothing.
	 * A new message within that second replaces the old one, and the Timer thread only sends to
	 * handler, which does the UI work.
	 */
	@Override
	public void onPublicMsg(long id, final String msg) {
		if (timers != null && !realVip) {
			for (Timer timer : timers) {
				timer.cancel();
			}

			timers.clear();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (msg.equals(Constants.MSG_YHQ)) {
						message = new Message();
						message.what = CASTSTATE.YHQ;
						handler.sendMessage(message);
					} else if (msg.equals(Constants.MSG_JC)) {
						message = new Message();
						message.what = CASTSTATE.LQZL;
						handler.sendMessage(message);
					} else if (msg.equals(Constants.MSG_ZX)) {
					}

				}
			}, 1000);
			timers.add(timer);
		}
	}

	@Override
	public void onLiveText(String arg0, String arg1) {
	}

	@Override
	public void onRollcall(int arg0) {
	}

	@Override
	public void onLottery(int arg0, String arg1) {
	}

	@Override
	public void onFileShare(int arg0, String arg1, String arg2) {
	}

	@Override
	public void onFileShareDl(int arg0, String arg1, String arg2) {
	}

	@Override
	public void onInvite(int arg0, boolean arg1) {
	}

	@Override
	public void onMicNotify(int arg0) {
	}

	/**
	 * Returns the Player from create or castJoin; after leave it is released but still returned.
	 */
	public Player getCastPlayer() {
		return castPlayer;
	}

	public void setLivingAction(String livingAction) {
		this.livingAction = livingAction;
	}

	public ViewPager getViewPager() {
		return living_main_pager;
	}

	/**
	 * The positive button backs out through onBackPressed and the negative sets isAllow234GToPlay.
	 * Clicks and showing go through VdsAgent.
	 */
	@Override
	protected void dialogMobil() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.need_234_record));
		builder.setTitle(getString(R.string.need_234_warn));
		builder.setPositiveButton(getString(R.string.not_has_234), new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int whichButton) {
				VdsAgent.onClick(this, dialog, whichButton);
				dialog.dismiss();
				onBackPressed();
			}
		});
		builder.setNegativeButton(R.string.has_enough_234, new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int whichButton) {
				VdsAgent.onClick(this, dialog, whichButton);
				dialog.dismiss();
				isAllow234GToPlay = true;
			}
		});
		AlertDialog alertDialog = builder.create();
		
		if (!(alertDialog instanceof AlertDialog)){
			alertDialog.show();
		}else {
			VdsAgent.showDialog(alertDialog);
		}
	}

	/**
	 * Steps in order: save study time for living_class with a studentId, close the online record,
	 * report a failed join, release the player, go to the host or finish, clear castJoinSuccess.
	 */
	@Override
	public void leave() {
		if (livingAction.equals("living_class") && studentId != 0) {
			long totalwatchtime = System.currentTimeMillis() - watchTimeBegin;
			// Watch times over ten hours (36,000,000 ms) are sent as two hours; otherwise as whole
			// seconds, so 5,400,000 ms sends 5400.
			if (totalwatchtime > 1000 * 60 * 60 * 10) {
				totalwatchtime = 1000 * 60 * 60 * 2;
			}
			boolean islastLesson = false;
			if (livingAction.equals("living_otherclass")) {
				islastLesson = true;
			}
			ServerApi api = new ServerApi();
			api.saveTake( courseId, studentId, (int) totalwatchtime / 1000, 0, islastLesson ? 1 : 0, new ApiCallBack<BaseModle<String>>(ctx) {
				@Override
				public void onSuccess(BaseModle<String> res) {
				}

				@Override
				public void onException(BaseModle errRes) {
				}

				@Override
				public void onFailure() {
				}
			});
		}
		// living_otherclass never closes the online record.
		if (!livingAction.equals("living_otherclass")) {
			if (uuid != null && !uuid.equals("")) {
				ServerApi api = new ServerApi();
				 api.liveOnlineEnd(userId, uuid,1,new ApiCallBack<BaseModle<String>>(ctx) {

					@Override
					public void onSuccess(BaseModle<String> res) {
				}

					@Override
					public void onException(BaseModle errRes) {
					}

					@Override
					public void onFailure() {

					}
				});
			}
		}
		
		if (!castJoinSuccess&& !isLeaveNormal) {
			// Elapsed minutes rounded up: ms / 600000 * 10 equals ms / 60000, so 90,000 ms gives
			// 1.5 and then 2.
			int time_txt = (int) Math.ceil((double) (System.currentTimeMillis() - watchTimeBegin) / (10 * 60 * 1000) * 10);
			LogUtils.e("back---time---" + time_txt);
			if ("cast_free".equals(livingAction)) {
				MobclickAgent.onEvent(ctx, "indexliving_join_exception", "公开课进入失败--" + time_txt);
			} else {
				MobclickAgent.onEvent(ctx, "classesliving_join_exception", "直播课进入失败--" + time_txt);
			}
		}
		if (castPlayer != null) {
			// If leave or release throws, the error is logged. The host redirect and the
			// castJoinSuccess reset below still run.
			try {
				castPlayer.leave();
				castPlayer.release(ctx);
				handler.sendEmptyMessage(CASTSTATE.LEAVE);
			} catch (Exception e) {
				LogUtils.e("leave---" + e.getMessage());
			}
		}
		// 未设置befinish时跳回宿主应用
		if (!befinish) {
			Intent intent = new Intent();
			// The host action is otherpackage when set, else duiaAppPackage.
			if (otherpackage != null) {
				intent.setAction(otherpackage);
			} else {
				intent.setAction(duiaAppPackage);
			}
			startActivity(intent);
		} else {
			finish();
		}
		castJoinSuccess = false;
	}

	/**
	 * Set in create and kept in a static field until destroy.
	 */
	public static LivingSDKActivity getSdkActivity() {
		return sdkActivity;
	}

	/**
	 * 卡顿反馈对话框
	 */
	public void showJuBaoDialog() {
		// The feedback button sends controlbuttonbulter with the livinguserId extra (0 if absent)
		// and the class and lesson ids, then opens QQ through LivingUtils.joinQQ. Both buttons
		// reset isBaoKaClicking so living_baoka can open the dialog again.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage(getString(R.string.kadun_tip_content));
		builder.setTitle(getString(R.string.kadun_tip_title));
		builder.setPositiveButton(getString(R.string.kadun_tip_fankui), new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int whichButton) {
				VdsAgent.onClick(this, dialog, whichButton);
				dialog.dismiss();

				ServerApi service = new ServerApi();
				service.controlbuttonbulter( getIntent().getIntExtra("livinguserId", 0), classId, lessonId, new ApiCallBack<BaseModle<String>>(ctx) {

					@Override
					public void onSuccess(BaseModle<String> res) {

					}

					@Override
					public void onException(BaseModle errRes) {

					}

					@Override
					public void onFailure() {
					}
				});
				LivingUtils.joinQQ(ctx, QQ);
				isBaoKaClicking = false;
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int whichButton) {
				VdsAgent.onClick(this, dialog, whichButton);
				dialog.dismiss();
				isBaoKaClicking = false;
			}
		});
		AlertDialog alertDialog = builder.create();
		if (!(alertDialog instanceof AlertDialog)){
			alertDialog.show();
		}else {
			VdsAgent.showDialog(alertDialog);
		}
	}

	/**
	 * Closes the screen through finishActivity when a non-null event reports true; a false or null
	 * event is ignored.
	 */
	public void onEventMainThread(EventShuttingSDKMsg event) {
		if (event != null && event.isTrue()) {
			finishActivity();
		}
	}

	/**
	 * The third option is feedback for realVip or controller_xixun, otherwise consultation through
	 * clickLivingQQ. goOn only logs and keeps the screen open.
	 */
	public void leaveAskDialog() {
		mBackDialog = new BackAskDialog(this, realVip || controller_xixun, true);
		mBackDialog.setOnOperatorListener(new BackAskDialog.OnOperatorListener() {
			@Override
			public void goOn() {
				MobclickAgent.onEvent(ctx, " living_leave_not", getString(R.string.tip_goon));
			}

			@Override
			public void backSure() {
				MobclickAgent.onEvent(ctx, " living_leave_sure", getString(R.string.tip_leave_playing));
				finishActivity();
			}

			@Override
			public void askTeacher() {
				if (realVip || controller_xixun) {
					MobclickAgent.onEvent(ctx, " living_leave_feedback", getString(R.string.feedback));
					umengFeedBack();
				} else {
					MobclickAgent.onEvent(ctx, " openlive_video_xiaoneng_dialog", "公开课弹窗咨询");
					clickLivingQQ();
				}
			}
		});
		mBackDialog.show();
	}

	/**
	 * This and the three lifecycle overrides below only notify the tracing agent around the
	 * matching super call.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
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
