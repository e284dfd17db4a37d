/*
 * Customizes the ChatActivity chat screen as a panel that is pushed down from the top or expanded
 * to full height as the soft keyboard comes and goes. The current mode is kept in the
 * 'open_keybroad' preference. initRootView wires keyboard-state callbacks to showFullSrceen and
 * closeFullScreen, and makes the first qualifying send touch report 'econsult'. Taps on the root
 * layout or top bar, and the back key, go through isCloseActivity. A launch from the push action
 * also sends a local '.xnopen' broadcast.
 */
package com.evdanix.xn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdanix.xntongji.XnTongjiCall;
import com.xiaoneng.xnchatui.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class XNActivity extends ChatActivity {
	private RelativeLayout topBar;
	private Button sendButton;
	private InputMethodLayout rootLayout;
	/**
	 * Package-visible, like screenHeight and statusBarHeight, so that KeyboardHeightChecker can
	 * read them when it measures the panel.
	 */
	RelativeLayout topContainer;
	int screenHeight;
	private ListView chatListView;
	/**
	 * Set in onCreate; isCloseActivity measures against it to refuse closing within 5000 ms while
	 * leaveLayout is visible.
	 */
	private long createTime;
	private long closeClickTime;
	private FrameLayout leaveLayout;
	private ChatSessionData chatSession = null;
	/**
	 * Top offset of the collapsed panel: the stored 'margintop', or 280dp when that key is missing
	 * (-1).
	 */
	int marginTop = 0;
	private SharedPreferences settings;
	int statusBarHeight;
	/**
	 * Limits 'econsult' to one report. isCloseActivity clears it on every call, even when the
	 * screen stays open, so the next qualifying send reports again.
	 */
	private boolean consultSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createTime = System.currentTimeMillis();
		chatSession = XNSDKUICore.getInstance().getCurrentChatSessionData();
		// Resets 'econsult' in the 'XnTongJi' preferences on each creation; commit writes
		// synchronously before the views are set up.
		getBaseContext().getSharedPreferences("XnTongJi", MODE_PRIVATE).edit().putBoolean("econsult", false).commit();
		initRootView();
		Intent intent = getIntent();
		if (null != intent) {
			String action = intent.getAction();
			// 判断是否是推送启动
			if (!TextUtils.isEmpty(action)) {
				// Only a launch whose action is the package name plus '.xpush.service' announces
				// the opening.
				if (action.equals(getBaseContext().getPackageName() + ".xpush.service")) {
					Log.e("XnReceiver", "打开小能页面");
					Intent intentsetAction = new Intent();
					intentsetAction.setAction(getBaseContext().getPackageName() + ".xnopen");
					LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intentsetAction);
				}
			}
		}
	}

	public void initRootView() {
		screenHeight = ScreenUtils2.getHeight(XNActivity.this);
		statusBarHeight = ScreenUtils2.getStatusHeight(XNActivity.this);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		topContainer=(RelativeLayout)findViewById(R.id.rl_top);
		leaveLayout = (FrameLayout) findViewById(R.id.leave_sf);
		chatListView = (ListView) findViewById(R.id.chatListView);
		EditText editText=(EditText)this.findViewById(R.id.et_sendmessage);
		sendButton = (Button) findViewById(R.id.btn_send);
		ScreenUtils2.hiddenInput(this);

		// This one params object is shared by the keyboard listener, closeFullScreen,
		// showFullSrceen and KeyboardHeightChecker. Every margin change mutates it and then
		// re-applies it, keeping topContainer above R.id.oo.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE,R.id.oo);
		rootLayout=(InputMethodLayout)findViewById(R.id.root_layout);
		settings = getSharedPreferences("xnsetting", MODE_PRIVATE);
		String bgurl = settings.getString("bgurl","");
		// An empty 'bgurl' keeps the default background. Otherwise Glide loads the image
		// asynchronously and sets it on the list once it is ready.
		if(!bgurl.equals("")){
			Glide.with(getBaseContext())
					.load(bgurl)
					.into(new SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
							//这里的resource已经是Drawable,不需要再转换
							chatListView.setBackground(resource);
						}
					});

		}
		rootLayout.setOnkeyboarddStateListener(new InputMethodLayout.KeyboardStateListener() {
			@Override
			public void onKeyBoardStateChange(int state) {

				// Trace: with the stored value 'close', a shown event calls showFullSrceen, which
				// stores 'open'. A later hidden event then finds 'open' and calls closeFullScreen,
				// which stores 'close' again. Other states are ignored.
				switch (state){
					case -3://键盘显示
						rollListView();//输入框获焦则自动滚动到底部
						String open = PrefsHelper.getStringData(XNActivity.this,"open_keybroad","close");
						if("open".equals(open)){
							// In 'open' mode, a shown event collapses the panel only if isImeShow
							// says the keyboard is not actually up.
							if(!ScreenUtils2.isImeShow(XNActivity.this)){
								closeFullScreen(params);
							}
						}else{
							showFullSrceen(params);
						}
						break;
					case -2://键盘隐藏
						String open1 = PrefsHelper.getStringData(XNActivity.this,"open_keybroad","close");
						// Any stored value other than 'close' collapses the panel, including
						// unexpected strings.
						if(!"close".equals(open1)){
							closeFullScreen(params);
						}
						break;
				}
			}
		});
		sendButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Reports only when a session exists and is neither offline nor queuing.
					// Returning false lets the button still handle the touch and send.
					if(chatSession!=null&&!chatSession._ui_offline&&!chatSession._isQueuing&&!consultSent) {
						consultSent=true;
						Log.e("XNReceiver","source:"+settings.getString("source",""));
						XnTongjiCall.consultation(getBaseContext(), PrefsHelper.getIntegerData(XNActivity.this.getBaseContext(), "skuId", 1), PrefsHelper.getStrData(getBaseContext(), "scene", ""), PrefsHelper.getStrData(XNActivity.this.getBaseContext(), "position", ""), "econsult", PrefsHelper.getStrData(XNActivity.this.getBaseContext(), "time", ""), PrefsHelper.getStrData(XNActivity.this.getBaseContext(), "userId", "-1"), PrefsHelper.getStrData(XNActivity.this.getBaseContext(), "mobile", "-1"), PrefsHelper.getStrData(XNActivity.this.getBaseContext(), "wx", "-1"), PrefsHelper.getIntegerData(XNActivity.this.getBaseContext(), "xnType", 1));
					}
				}
				return false;
			}
		});
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCloseActivity();
			}
		});
		topBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCloseActivity();
			}
		});
		chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes long presses on chat items, so the list does no further
				// long-click handling.
				return true;
			}
		});

	}

	private void rollListView() {
		try {
			// Selects the last row to show the newest message. The n > 0 guard makes an empty list
			// a no-op, and any exception is logged instead of thrown.
			int n = chatListView.getCount();
			if (n > 0)
				chatListView.setSelection(n - 1);//滚动的是第几行
		}
		catch (Exception e) {
			Log.e(XNActivity.class.getName(), "e:" + e);
		}
	}

	//关闭全屏方法
	private void closeFullScreen(final RelativeLayout.LayoutParams params){
		// -1 marks a missing 'margintop' key, which falls back to 280dp converted to pixels.
		marginTop = getSharedPreferences("xnsetting", MODE_PRIVATE).getInt("margintop",-1);
		if(marginTop==-1){
			marginTop = ScreenUtils2.dip2px(XNActivity.this,280);
		}
		// The state is stored before the layout change, so later keyboard events and
		// isCloseActivity see 'close'.
		PrefsHelper.saveStringData(this, "open_keybroad", "close");
		params.setMargins(0,marginTop,0,0);
		topContainer.setLayoutParams(params);
		// A background thread runs KeyboardHeightChecker, which measures the container after
		// layout and may act back on the UI thread.
		new Thread(new KeyboardHeightChecker(XNActivity.this, params)).start();
	}
	//展示全屏方法
	private void showFullSrceen(final RelativeLayout.LayoutParams params){
		PrefsHelper.saveStringData(this, "open_keybroad", "open");
		params.setMargins(0,0,0,0);
		topContainer.setLayoutParams(params);
		// The thread only hands work back to the UI thread. The scroll and the re-applied zero
		// margins therefore run in a later message-loop turn, after the current layout request.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rollListView();
						params.setMargins(0,0,0,0);
						topContainer.setLayoutParams(params);
					}
				});
			}
		}).start();
	}
	public void isCloseActivity(){
		// In 'open' mode a close request only hides the keyboard and keeps the screen. Otherwise
		// it reports 'oconsult' and finishes.
		String state = PrefsHelper.getStringData(XNActivity.this,"open_keybroad","close");
		consultSent = false;
		if("open".equals(state)){
			ScreenUtils2.hiddenInput(this);
		}else{
			if (leaveLayout.getVisibility() == View.VISIBLE) {
				closeClickTime = System.currentTimeMillis();
				// Example: a close 3000 ms after creation, while leaveLayout shows, gets the
				// connecting toast and stays open. At 6000 ms it reports and finishes with the
				// bottom slide animation.
				if (closeClickTime - createTime < 5000) {
					Toast.makeText(XNActivity.this, "正在连接，请稍等...", Toast.LENGTH_SHORT).show();
					return;
				}
				closeSendBroadcast();
				finish();
				// overridePendingTransition must follow finish() to replace the default exit
				// animation.
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			} else {
				closeSendBroadcast();
				finish();
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}
		}
	}

	private void closeSendBroadcast() {
		XnTongjiCall.consultation(getBaseContext(), PrefsHelper.getIntegerData(getBaseContext(), "skuId", 1), PrefsHelper.getStrData(getBaseContext(), "scene", ""), PrefsHelper.getStrData(getBaseContext(), "position", ""), "oconsult", PrefsHelper.getStrData(getBaseContext(), "time", ""), PrefsHelper.getStrData(getBaseContext(), "userId", "-1"), PrefsHelper.getStrData(getBaseContext(), "mobile", "-1"), PrefsHelper.getStrData(getBaseContext(), "wx", "-1"), PrefsHelper.getIntegerData(getBaseContext(), "xnType", 1));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so closing never bypasses the checks in isCloseActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isCloseActivity();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
