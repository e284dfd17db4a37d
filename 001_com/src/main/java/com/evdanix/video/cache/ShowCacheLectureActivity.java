/*
 * Shows one cached lecture page in a WebView under a simple title bar, taking the page title and
 * path from the launching intent. initResources reads the extras, initView binds the views, and
 * initOpration sets the titles and loads the page. Connectivity checks pick the WebView cache mode
 * and switch between the WebView and a no-network layout; tapping that layout reloads the page
 * once a connection is back. The other lifecycle overrides only report page and activity events to
 * analytics agents.
 */
package com.evdanix.video.cache;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.BaseActivity;
import com.evdanix.video.R;
import com.evdanix.library.duia_utils.NetWorkUtils;
import com.evdanix.living_sdk.living.LivingToast;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class ShowCacheLectureActivity extends BaseActivity implements TraceFieldInterface {
	private LinearLayout action_bar_back;
	private TextView back_title, bar_title;
	private ImageView iv_bar_right;
	/**
	 * Each visibility switch in this class sets both cache_webview and nonetworkLayout, one shown
	 * and the other hidden.
	 */
	WebView cache_webview;
	private TextView tv_bar_right;
	RelativeLayout nonetworkLayout;

	/**
	 * Both come from intent extras and are null when the launcher omits them; lecturePath is
	 * loaded at startup and again on each retry.
	 */
	private String lectureName;
	private String lecturePath;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_show_cache_lecture);
	}

	@Override
	public void initResources() {
		Intent i = getIntent();
		lectureName = i.getStringExtra("lectureName");
		lecturePath = i.getStringExtra("lecturePath");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("ShowCacheLectureActivity");
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowCacheLectureActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		bar_title = (TextView) findViewById(R.id.bar_title);
		back_title = (TextView) findViewById(R.id.back_title);
		tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		cache_webview = (WebView) findViewById(R.id.cache_webview);
		iv_bar_right.setVisibility(View.GONE);
		nonetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
	}

	@Override
	public void initOpration() {
		// This overrides the GONE set in initView, so the icon keeps its layout space but is not
		// drawn.
		iv_bar_right.setVisibility(View.INVISIBLE);
		back_title.setText("返回");
		bar_title.setText(lectureName);
		tv_bar_right.setVisibility(View.INVISIBLE);
		// Needs initResources and initView to have run first, because it reads lecturePath and the
		// bound views.
		initWebView(lecturePath);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String url) {
		VdsAgent.setWebChromeClient(cache_webview, new WebChromeClient());
		cache_webview.getSettings().setJavaScriptEnabled(true);
		cache_webview.getSettings().setAllowFileAccess(true);
		cache_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		cache_webview.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		cache_webview.getSettings().setLoadWithOverviewMode(true);
		cache_webview.getSettings().setRenderPriority(RenderPriority.HIGH);
		// The cache mode is chosen once here: online it follows normal HTTP caching, offline
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy even if it is stale. A later retry does
		// not re-evaluate it.
		if (NetWorkUtils.hasNetWorkConection(this)) {
			cache_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			cache_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		cache_webview.loadUrl(url);
		cache_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The error view appears only when the device is offline; load errors while online
				// leave the WebView on screen.
				if (!NetWorkUtils.hasNetWorkConection(ShowCacheLectureActivity.this)) {
					nonetworkLayout.setVisibility(View.VISIBLE);
					cache_webview.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link navigation rechecks connectivity and swaps the two views; returning
				// the superclass result lets the WebView load the link itself.
				if (NetWorkUtils.hasNetWorkConection(ShowCacheLectureActivity.this)) {
					cache_webview.setVisibility(View.VISIBLE);
					nonetworkLayout.setVisibility(View.GONE);
				} else {
					cache_webview.setVisibility(View.GONE);
					nonetworkLayout.setVisibility(View.VISIBLE);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	@Override
	public void initListener() {
		action_bar_back.setOnClickListener(this);
		nonetworkLayout.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// onClickEventExit runs at the end of every branch, so each enter call is paired with an
		// exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (v.getId() == R.id.action_bar_back) {
			finish();
		} else if (v.getId() == R.id.nonetwork_layout) {
			// Retry: reloads the original lecturePath and shows the WebView again only if a
			// connection is now available.
			if (NetWorkUtils.hasNetWorkConection(this)) {
				cache_webview.loadUrl(lecturePath);
				nonetworkLayout.setVisibility(View.GONE);
				cache_webview.setVisibility(View.VISIBLE);
			} else {
				// Still offline: the views stay as they are and only a short toast is shown.
				LivingToast.showToast(this, this.getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// These hooks report each lifecycle event before delegating to the superclass.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(bundle);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
