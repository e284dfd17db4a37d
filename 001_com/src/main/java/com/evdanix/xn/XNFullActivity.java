/*
 * Shows the ChatActivity chat screen in a fixed full-height layout, with the chat title bar in
 * place of the SDK top bar. The screen is styled from color resources and the 'xnsetting'
 * preferences. initRootView binds and styles the views, places topContainer between the title bar
 * and R.id.oo, and scrolls to the newest message. The first qualifying send touch reports
 * 'econsult'. The back key, the finish area and the over button all go through isCloseActivity,
 * which hides the keyboard, reports 'oconsult' and finishes. A push-action launch also sends the
 * local '.xnopen' broadcast.
 */
package com.evdanix.xn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

import com.evdanix.xntongji.XnTongjiCall;
import com.xiaoneng.xnchatui.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class XNFullActivity extends ChatActivity implements View.OnClickListener{
    private RelativeLayout topBar;
    private RelativeLayout topContainer;
    private Button sendButton;
    private InputMethodLayout rootLayout;
    private RelativeLayout chatTopLayout;
    private ListView chatListView;
    private RelativeLayout finishLayout;
    private TextView usernameText;
    private TextView finishText;
    private ImageView overImage;
    private ImageView finishImage;
    private ChatSessionData chatSession = null;
    private SharedPreferences settings;
    /**
     * Set on the first qualifying send touch so that 'econsult' is reported once; only
     * isCloseActivity clears it.
     */
    private boolean sendPending;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.currentTimeMillis();
        // Resets 'econsult' in the 'XnTongJi' preferences each time this screen is created; commit
        // writes synchronously.
        getBaseContext().getSharedPreferences("XnTongJi", MODE_PRIVATE).edit().putBoolean("econsult", false).commit();
        chatSession = XNSDKUICore.getInstance().getCurrentChatSessionData();
        initRootView();
        Intent intent = getIntent();
        if(null!=intent){
            String action = intent.getAction();
            // 判断是否是推送启动
            if(!TextUtils.isEmpty(action)){
                // Only a launch whose action is the package name plus '.xpush.service' sends the
                // package name plus '.xnopen' as a local broadcast.
                if (action.equals(getBaseContext().getPackageName() + ".xpush.service")){
                    Log.e("XnReceiver", "打开小能页面");
                    Intent intentsetAction = new Intent();
                    intentsetAction.setAction(getBaseContext().getPackageName() + ".xnopen");
                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intentsetAction);
                }
            }
        }
    }

    public void initRootView() {
        int screenHeight = ScreenUtils2.getHeight(XNFullActivity.this);
        int statusBarHeight = ScreenUtils2.getStatusHeight(XNFullActivity.this);
        rootLayout=(InputMethodLayout)findViewById(R.id.root_layout);
        chatTopLayout = (RelativeLayout)findViewById(R.id.sdk_chattop);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        topContainer=(RelativeLayout)findViewById(R.id.rl_top);
        chatListView = (ListView) findViewById(R.id.chatListView);
        usernameText = (TextView)findViewById(R.id.tv_chat_username);
        finishImage = (ImageView)findViewById(R.id.sdk_chat_finsh);
        overImage = (ImageView)findViewById(R.id.over_chat);
        sendButton = (Button) findViewById(R.id.btn_send);
        finishText = (TextView)findViewById(R.id.sdk_chat_finsh_txt);
        finishLayout = (RelativeLayout)findViewById(R.id.rl_finish);
        // The chat title bar is shown and the SDK top bar removed from layout with GONE, so the
        // title bar takes its place.
        chatTopLayout.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        settings = getSharedPreferences("xnsetting", MODE_PRIVATE);
        chatTopLayout.setBackgroundColor(getResources().getColor(R.color.barlayoutcolor));
        // The null checks let layouts omit these views. The views used without checks (root
        // layout, title bar, container, list, send button) must exist, or initRootView throws.
        if(usernameText!=null)
            usernameText.setTextColor(getResources().getColor(R.color.bartitlecolor));
        if(finishImage!=null){
                finishImage.setImageResource(R.drawable.xn_topreturn);
        }
        if(overImage!=null){
            overImage.setImageResource(R.drawable.over);
            // 'baroverimgvisible' defaults to false. The button then stays INVISIBLE, still taking
            // space but with no click listener, so onClick never receives it.
            boolean isOverImgvis =  settings.getBoolean("baroverimgvisible",false);
            if(isOverImgvis){
                overImage.setVisibility(View.VISIBLE);
                overImage.setOnClickListener(this);
            }else{
                overImage.setVisibility(View.INVISIBLE);
            }
        }
        if(finishText!=null){
            finishText.setTextColor(getResources().getColor(R.color.bartitlecolor));
            // 'bbtvisible' defaults to false, which removes the text from layout with GONE.
            boolean isSelected =  settings.getBoolean("bbtvisible",false);
            if(isSelected){
                finishText.setVisibility(View.VISIBLE);
            }else{
                finishText.setVisibility(View.GONE);
            }
        }
        if(finishLayout!=null){
            finishLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCloseActivity();
                }
            });
        }
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Reports only when a session exists and is neither offline nor queuing.
                    // Returning false lets the button still handle the touch and send.
                    if(chatSession!=null&&!chatSession._ui_offline&&!chatSession._isQueuing&&!sendPending) {
                        sendPending=true;
                        Log.e("XNReceiver","source:"+settings.getString("source",""));
                        XnTongjiCall.consultation(getBaseContext(), PrefsHelper.getIntegerData(XNFullActivity.this.getBaseContext(), "skuId", 1), PrefsHelper.getStrData(getBaseContext(), "scene", ""), PrefsHelper.getStrData(XNFullActivity.this.getBaseContext(), "position", ""), "econsult", PrefsHelper.getStrData(XNFullActivity.this.getBaseContext(), "time", ""), PrefsHelper.getStrData(XNFullActivity.this.getBaseContext(), "userId", "-1"), PrefsHelper.getStrData(XNFullActivity.this.getBaseContext(), "mobile", "-1"), PrefsHelper.getStrData(XNFullActivity.this.getBaseContext(), "wx", "-1"), PrefsHelper.getIntegerData(XNFullActivity.this.getBaseContext(), "xnType", 1));
                    }
                }
                return false;
            }
        });
        // These params sit both below sdk_chattop and above R.id.oo. No keyboard listener is set
        // in this class, so the zero margins applied here are never changed.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE,R.id.oo);
        params.addRule(RelativeLayout.BELOW,R.id.sdk_chattop);
        showFullSrceen(params);

        // Fixed opaque ARGB colors are set directly, not taken from resources.
        rootLayout.setBackgroundColor(0xfff3f3f7);
        chatListView.setBackgroundColor(0xfff0f0f0);
        // Returning true consumes long presses on chat items, so the list does no further
        // long-click handling.
        chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
    }
    private void rollListView() {
        try {
            // Selects the last row to show the newest message. With an empty list, n is 0 and
            // nothing is selected; any exception is logged instead of thrown.
            int n = chatListView.getCount();
            if (n > 0)
                chatListView.setSelection(n - 1);//滚动的是第几行
        }
        catch (Exception e) {
            Log.e(XNFullActivity.class.getName(), "e:" + e);
        }
    }
    //展示全屏方法
    private void showFullSrceen(final RelativeLayout.LayoutParams params){
        // Called once, from initRootView: it clears the margins, applies the params and scrolls to
        // the end.
        params.setMargins(0,0,0,0);
        topContainer.setLayoutParams(params);
        rollListView();
    }
    private void isCloseActivity() {
        // Every call hides the keyboard, clears sendPending, reports 'oconsult' and finishes, with
        // no delay check and no keyboard-mode check.
        ScreenUtils2.hiddenInput(this);
        sendPending = false;
        XnTongjiCall.consultation(getBaseContext(), PrefsHelper.getIntegerData(getBaseContext(), "skuId", 1), PrefsHelper.getStrData(getBaseContext(), "scene", ""), PrefsHelper.getStrData(getBaseContext(), "position", ""), "oconsult", PrefsHelper.getStrData(getBaseContext(), "time", ""), PrefsHelper.getStrData(getBaseContext(), "userId", "-1"), PrefsHelper.getStrData(getBaseContext(), "mobile", "-1"), PrefsHelper.getStrData(getBaseContext(), "wx", "-1"), PrefsHelper.getIntegerData(getBaseContext(), "xnType", 1));
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through isCloseActivity, so the exit report is never
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            isCloseActivity();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onClick(View v) {
        // Only the over button registers this listener, and only when it is visible; any other id
        // is ignored.
        int id = v.getId();
        if(id==R.id.over_chat){//结束按钮
            isCloseActivity();
        }
    }
}
