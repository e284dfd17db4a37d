/*
 * Hosts a web page of mock-exam rankings in an AgentWeb view and turns data the page pushes
 * through a JavaScript bridge into native views that can be saved as share images. The page calls
 * methods on the object registered as "mockRankJs". Each call is parsed with Gson on the UI thread
 * and either builds the ranking share view, builds the big-data share view, or records in
 * currentType which tab is showing. The share button asks for storage permissions, then saves
 * whichever of the two views matches currentType, and the helper reports back through onSuccess,
 * which opens the picture share.
 */
package com.evdanix.qbankbase.ui.answer;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.MockBigDataVo;
import com.evdanix.qbankbase.bean.MockChangeTypeVo;
import com.evdanix.qbankbase.bean.MockRankVo;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbanklib.api.LibConstants;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import unnamed.ReportShareFactory;
import unnamed.ShareCallback;
import unnamed.ShareImgHelper;
import unnamed.ShareUtils;
import unnamed.ShareViewFactory;

/**
 * mock排行榜
 */

public class QbankMockRankActivity extends QbankBaseActivity implements View.OnClickListener,ShareCallback{

    LinearLayout backLayout;
    TextView titleView;
    RelativeLayout shareLayout;
    RelativeLayout contentLayout;
    private FrameLayout shareContainer;

    ShareViewFactory shareViewFactory;
    ReportShareFactory reportShareFactory;
    /**
     * shareHelper receives this activity both as context and as its ShareCallback, so saved-image
     * results arrive in onSuccess and onError.
     */
    ShareImgHelper shareHelper;
    AgentWeb agentWeb;
    /**
     * Read from the "key_web_url" extra; loaded into the web view and also what the title
     * triple-tap copies.
     */
    String webUrl;
    /**
     * From the "qbank_mock_type" extra, default 1; used only when building the big-data share
     * view.
     */
    private int mockType;
    /**
     * Written only by onPageChange from the page; share() reads it to choose between rankShareView
     * and bigDataShareView.
     */
    private int currentType = 0; //0 排行榜 1大数据
    /**
     * Both share views stay null until the page pushes data for them, and share() shows a
     * not-ready toast while the chosen one is null.
     */
    View rankShareView;
    View bigDataShareView;
    private String classifyId;
    /**
     * Sliding window of the uptime of the last three title taps, oldest first.
     */
    private long[] clickTimes = new long[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qbank_mock_rank);
        shareViewFactory = new ShareViewFactory(this);
        reportShareFactory = new ReportShareFactory(this);
        shareHelper = new ShareImgHelper(this,this);
        webUrl = getIntent().getStringExtra("key_web_url");
        classifyId = getIntent().getStringExtra("key_classify_id");
        mockType = getIntent().getIntExtra("qbank_mock_type",1);
        Log.e("mockreporturl",webUrl);
        // initView must run first: initListener uses the views it finds and initjs uses the
        // agentWeb it builds.
        initView();
        initListener();
        initjs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view's timers and page state follow the activity lifecycle only because these
        // calls forward it.
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private void initView() {
        shareContainer = (FrameLayout) findViewById(R.id.fl_share_view_content);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        // Hidden until the page sends a ranking with at least ten entries.
        shareLayout.setVisibility(View.GONE);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.bar_title);
        titleView.setText("模考排行榜");
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        // Builds the web view to fill contentLayout with a default progress indicator and starts
        // loading webUrl at once.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(webUrl);
    }

    //添加点击事件
    private void initListener() {
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        } else if (v.getId() == R.id.rl_share) {
            share();
        } else if (v.getId() == R.id.bar_title) {
            // 连续三次快速点击标题时复制链接
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            if(clickTimes[0] >= (SystemClock.uptimeMillis()-500)){
                copyUrl(webUrl);
            }
        }
    }

    private void share(){
        RxPermissions rxPermissions = new RxPermissions(QbankMockRankActivity.this);
        // requestEachCombined emits a single Permission for both requested permissions, so accept
        // runs once.
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {


                    @Override
                    public void accept(Permission permission) throws Exception {
                        // The saved file name depends on which view is chosen; on success the
                        // helper calls back into onSuccess with the picture location.
                        if (permission.granted) {
                            if(currentType==0){
                                if(rankShareView!=null){
                                    shareHelper.viewSaveToImage(rankShareView,"share_rank_list_img.png");
                                }else{
                                    showToast("页面还没有准备好");
                                }

                            }else{
                                if(bigDataShareView!=null){
                                    shareHelper.viewSaveToImage(bigDataShareView,"share_rank_bigdata_img.png");
                                }else{
                                    showToast("页面还没有准备好");
                                }
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showToast("获取权限失败");
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });

    }


    private void initjs(){
        // Page scripts reach the methods marked @JavascriptInterface under the name "mockRankJs".
        agentWeb.getJsInterfaceHolder().addJavaObject("mockRankJs",new MockRankJsInterface(this));

    }

    @Override
    public void onSuccess(String picUrl) {
        // Opens the picture share for the image the helper just saved.
        ShareUtils.showPicShare(this,picUrl,null);
    }

    @Override
    public void onError() {

    }


    /**
     * The WebView calls bridge methods on its own background thread, so each method posts its work
     * with runOnUiThread before touching views or fields.
     */
    public class MockRankJsInterface{
        Context context;
        public MockRankJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setMockListShareData(final String json){
            com.tencent.mars.xlog.Log.e("qbank_mock_rank","setMockListShareData-----"+json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    MockRankVo mockRankVo = gson.fromJson(json, MockRankVo.class);
                    if(mockRankVo.getBs()!=null&&mockRankVo.getBs().size()>=10){
                        if(LibConstants.QBANK_MOCK_SHARE){
                            shareLayout.setVisibility(View.VISIBLE);
                            rankShareView = shareViewFactory.getShareView(mockRankVo,classifyId);
                            // shareContainer keeps one child at a time: the share view most
                            // recently built by either bridge method.
                            shareContainer.removeAllViews();
                            shareContainer.addView(rankShareView);
                        }else{
                            shareLayout.setVisibility(View.GONE);
                        }


                    }else{
                        shareLayout.setVisibility(View.GONE);
                    }
                }
            });

        }

        @JavascriptInterface
        public void setMockBigDataShareData(final String json){
            com.tencent.mars.xlog.Log.e("qbank_mock_rank","setMockBigDataShareData-----"+json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    MockBigDataVo mockBigDataVo = gson.fromJson(json, MockBigDataVo.class);
                    bigDataShareView = reportShareFactory.getMockReportShareView(mockBigDataVo,classifyId,mockType);
                    shareContainer.removeAllViews();
                    shareContainer.addView(bigDataShareView);
                }
            });
        }

        @JavascriptInterface
        public void onPageChange(final String json){
            com.tencent.mars.xlog.Log.e("qbank_mock_rank","onPageChange-----"+json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    MockChangeTypeVo typeVo = gson.fromJson(json, MockChangeTypeVo.class);
                    currentType = typeVo.getType();

                }
            });

        }



    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            super.onReceivedSslError(view, handler, error);
        }

    };

    private void copyUrl(String url) {
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        Uri uri = Uri.parse(url);
        ClipData clip = ClipData.newUri(getContentResolver(),"copy from mock",uri);
        // Replaces the current primary clip with the URL as a URI clip.
        clipboard.setPrimaryClip(clip);
    }

}
