/*
 * Shows a web page passed in by Intent extras inside an activity with a title bar, a progress bar,
 * an error layout with a retry button and optional share and consult buttons. initDataBeforeView
 * reads the extras, findView binds the views, and initWebView sets up the WebView, loads the URL
 * and sets which title-bar buttons are visible. The two client objects keep the title, progress
 * bar and error layout in step with loading, and send the shop's book and goods links to native
 * screens. Sharing goes through ShareContentUtils; this activity acts as its loading view and
 * holds the share Disposable. The overridden finish can open another screen when leaving.
 */
package com.evdanix.bang.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.bang.R;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.ShareContentUtils;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.ProgressDialog;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import io.reactivex.disposables.Disposable;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.freelogin.WapJumpUtils;

import unnamed.ToastUtils;
import unnamed.CookieUtils;
import unnamed.ViewUtils;
import unnamed.ShareLoadingView;
import unnamed.AppUtils2;
import unnamed.ActivityRouter;
import unnamed.AppManager;

public class H5WebViewActivityNew extends DActivity implements ShareLoadingView {

    WebView webView;

    private ProgressBar progressBar;
    private TextView tv_title_right;//标题右侧按钮
    private TextView tv_title;//标题文本
    private RelativeLayout rl_content;

    private RelativeLayout rl_back;
    RelativeLayout bt_button;

    private TextView tv_jpush_zx;

    private ImageView iv_title_share;

    View web_error_layout;

    private Disposable shareDis;

    private String url;

    private String title;

    private String shareUrl;
    // 分享链接标题
    private String shareTitle;
    //通知结束跳转是否回到首页
    private boolean goMain=true;
    private String mSharePicUrl;

    /**
     * Reads a JSON object embedded in a callback URL and acts on it; if no JSON is found, or
     * anything throws, the URL is loaded in mWebView instead.
     */
    public void HandelUrl(WebView mWebView,String requestUrl) {
        try {
            // "%20" becomes "+", and literal ":" and "/" are percent-encoded, so the single decode
            // below turns encoded JSON such as %7B%22status%22%3A%220%22%7D into {"status":"0"},
            // and every "+" (including former %20) becomes a space.
            String decodedUrl = requestUrl.replaceAll("%20", "\\+");
            decodedUrl = decodedUrl.replaceAll(":", "%3A");
            decodedUrl = decodedUrl.replaceAll("/", "%2F");
            decodedUrl = URLDecoder.decode(decodedUrl, "utf-8");
            // The match is greedy, so it runs from the first "{" to the last "}". A URL holding
            // two objects yields both, which then fail to parse and fall into the catch.
            Pattern p = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(decodedUrl);
            if (matcher != null && matcher.find()) {
                String code = matcher.group();
                JSONObject obj = JSON.parseObject(code);
                String orderId = obj.getString("orderId");
                String comId = obj.getString("comId");
                String status = obj.getString("status");
                String classId = obj.getString("classId");

                // A comId that passes checkString takes priority over status and opens the
                // commodity screen with these fixed routing keys.
                if (AppUtils2.checkString(comId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "duiaapp");
                    bundle.putString("task", "scheme");
                    bundle.putString("taskdata", "commodity");
                    bundle.putString("commodityid", comId);
                    bundle.putString("scene", "goods_list");
                    bundle.putString("position", "r_spxqyzcwz_goodsregister");
                    ActivityRouter.startActivity(61591, bundle);
                } else {
                    // Without a usable status the method returns before finish(), so the activity
                    // stays open showing its current page.
                    if (!AppUtils2.checkString(status)) {
                        return;
                    }
                    // Only "0" and "1" show a toast. Any other status still reaches finish()
                    // silently.
                    if (status.equals("0")) {//成功
                        ToastUtils.showCenterMessage("操作成功！");
                        if (!"12".equals(urlType)) {
                            "13".equals(urlType);
                        }
                    } else if (status.equals("1")) {
                        ToastUtils.showCenterMessage("操作失败！");
                    }
                }
                finish();
            } else {
                mWebView.loadUrl(requestUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse or decode failures, such as a malformed percent escape or invalid JSON, fall
            // back to loading the raw URL.
            mWebView.loadUrl(requestUrl);
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_normal_webview;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        webView = (WebView) FBIA(R.id.ssx_web_activity_content);
        progressBar = (ProgressBar) findViewById(R.id.pb_ssx_web_progress);
        tv_title = (TextView) FBIA(R.id.tv_title);
        rl_content = (RelativeLayout) FBIA(R.id.rl_content);
        rl_back = (RelativeLayout) FBIA(R.id.rl_back);

        tv_title_right = (TextView) FBIA(R.id.tv_title_right);
        tv_jpush_zx = (TextView) FBIA(R.id.tv_jpush_zx);
        iv_title_share = (ImageView) FBIA(R.id.iv_title_share);
        web_error_layout = FBIA(R.id.web_error_layout);
        bt_button = (RelativeLayout) FBIA(R.id.bt_button);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(false);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        //扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Exposes a bridge to page JavaScript as the object "supportJs". Both handleJs overrides
        // return null, so calls routed to them get no result from this activity.
        webView.addJavascriptInterface(new com.evdanix.tool_core.waplogin.WapJsBridge() {
            @Override
            protected String handleJs(int type, JSONObject params) {
                return null;
            }

            @Override
            protected String handleJs(int type) {
                return null;
            }
        }, "supportJs");
        // Lets an HTTPS page load HTTP sub-resources without blocking them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setDownloadListener(new DownloadListener() {
            // Downloads are not handled: the user gets a "not supported for display" toast and the
            // activity closes, which goes through the overridden finish.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ToastUtils.showCenterMessage("暂不支持展示");
                finish();
            }
        });
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        // In share mode the share icon is the visible control. The right text is hidden but still
        // given the "share" label. Both controls lead to the same click branch.
        if (isShare) {
            iv_title_share.setVisibility(View.VISIBLE);
            tv_title_right.setVisibility(View.GONE);
            tv_title_right.setText("分享");
        } else {
            // When not sharing, the right text shows the shipping-progress label only if
            // isShowJSDZ is set. Its click does nothing unless isShare is true.
            if(!isShowJSDZ)
            {
                tv_title_right.setVisibility(View.GONE);
            }
            else
            {
                tv_title_right.setVisibility(View.VISIBLE);
                tv_title_right.setTextColor(getResources().getColor(R.color.cl_47c88a));
                tv_title_right.setText("寄送进度");
            }
        }
        if(isShowZX)
        {
            tv_jpush_zx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initDataBeforeView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Share URL and title start as the loaded URL and the Intent title. onReceivedTitle and
        // shareImage only fill in the title when it is still empty.
        shareUrl = url;
        shareTitle = title;
        isShare=getIntent().getBooleanExtra("isShare",false);
        shareType=getIntent().getIntExtra("ShareType",-1);
        isShowZX=getIntent().getBooleanExtra("isShowZX",false);
        isShowJSDZ = getIntent().getBooleanExtra("isShowJSDZ",false);
        activityId = getIntent().getIntExtra("activityId",0);
        urlType=getIntent().getStringExtra("urlType");
        goMain=getIntent().getBooleanExtra("goMain",true);
        mSharePicUrl=getIntent().getStringExtra("sharePicUrl");
        // An unusable url closes the activity right away. That finish still runs the goMain check
        // below.
        if(!AppUtils2.checkString(url)) finish();
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        //导航相关监听
        ViewUtils.setOnClickListener(rl_back,this);
        ViewUtils.setOnClickListener(tv_title_right, this);
        ViewUtils.setOnClickListener(iv_title_share, this);
        ViewUtils.setOnClickListener(tv_jpush_zx, this);
        ViewUtils.setOnClickListener(bt_button, this);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Prefers the page's own title once loading ends, replacing whatever onReceivedTitle
            // set.
            String mUrl_title = view.getTitle();
            if (AppUtils2.checkString(mUrl_title)){
                tv_title.setText(mUrl_title);
            }
            // Here url is the finished page's URL, not the field. A video URL such as ".../a.mp4"
            // with no Intent title shows the "important notice" title.
            if(!AppUtils2.checkString(title)&&AppUtils2.checkString(url)&&(url.contains(".mp4")||url.contains(".MP4")))
            {
                tv_title.setText("重要通知");

            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            // Each new page load hides the error layout and resets the bar to 0, so a retry starts
            // from a clean state.
            webView.setVisibility(View.VISIBLE);
            web_error_layout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //只在android 23 以下的手机才进行错误界面拦截
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                return;
            }

            // url is the field here, so the error layout appears only when the initially requested
            // page fails, not its sub-resources or later pages.
            if(url.equals(failingUrl)){
                web_error_layout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of a page whose certificate fails; no error layout is
            // shown for it.
            handler.cancel(); // 证书无效时不继续加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Every branch returns true, so the WebView never loads a URL on its own. HTTP(S)
                // pages are either routed natively or reloaded here explicitly.
                if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
                    if (url.contains(".shop.example/b/")) {
                        // 取路径第二段作为ID
                        String payNo = Uri.parse(url).getPathSegments().get(1).replace(".html", "");
                        WapJumpUtils.jumpToBookDetail(H5WebViewActivityNew.this, payNo, "notice_index");
                        return  true;
                    } else if (url.contains(".shop.example/c/")) {
                        String goodsId = Uri.parse(url).getPathSegments().get(1).replace(".html", "");
                        WapJumpUtils.jumpToGoodsDetail(H5WebViewActivityNew.this, goodsId, "notice_index");
                        return true;
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    // Other schemes go to whichever app handles them. If none does, startActivity
                    // throws, and the catch swallows it by returning true.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            } catch (Exception e) {
                return true;
            }
            return true;
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The activity's Intent title is what goes to super, not the page title received here.
            super.onReceivedTitle(view, H5WebViewActivityNew.this.title);
            if(AppUtils2.checkString(title)){
                tv_title.setText(title);
                // The page title becomes the share title only when the Intent gave none.
                if(TextUtils.isEmpty(shareTitle))
                    shareTitle=title;
            }  else {
                tv_title.setText(H5WebViewActivityNew.this.title);
            }
            // Uses the field url, unlike onPageFinished, so an Intent URL ending in .mp4 with no
            // Intent title keeps the "important notice" title on every page.
            if(!AppUtils2.checkString(H5WebViewActivityNew.this.title)&&AppUtils2.checkString(H5WebViewActivityNew.this.url)&&(H5WebViewActivityNew.this.url.contains(".mp4")||H5WebViewActivityNew.this.url.contains(".MP4")))
            {
                tv_title.setText("重要通知");
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_title_right || id == R.id.iv_title_share) {
            if(isShare)
            {
                shareImage();
            }
        } else if (id == R.id.tv_jpush_zx) {//咨询
            AppJumpUtils.startXiaoNeng(this,true,0,"");
        } else if (id == R.id.bt_button) {
            // The retry button always reloads the original Intent URL, not the page that failed.
            webView.setVisibility(View.VISIBLE);
            web_error_layout.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After closing, opens screen 61593 if AppManager reports no main activity and the goMain
        // extra (default true) was not false.
        if(!AppManager.getInstance().isHasMainActivity()&&goMain){
            ActivityRouter.startActivity(61593,null);
        }
    }

    private ProgressDialog progressDialog;
    @Override
    public void showShareLoading() {
        // The dialog is built once and reused. Its dismiss listener disposes the current share
        // subscription, so closing the loading dialog stops an in-flight share.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            // 加载框消失取消订阅
            progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != shareDis) {
                        shareDis.dispose();
                        shareDis = null;
                    }
                }
            });
            progressDialog.setBack(true);
            progressDialog.setTitleTv("加载中...");
        }
        // Shown again on every call, even if it is already showing.
        progressDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onShareSubscribe(Disposable disposable) {
        // Keeps at most one share subscription: a new one disposes the previous one first.
        if (null != shareDis) {
            shareDis.dispose();
            shareDis = null;
        }
        shareDis = disposable;
    }

    private void shareImage() {
        // Falls back to the title bar text when no share title was set. mSharePicUrl and shareType
        // come straight from the extras, with shareType defaulting to -1.
        if(!AppUtils2.checkString(shareTitle)){
            shareTitle=tv_title.getText().toString() ;
        }
        ShareContentUtils.showWebShareContent(this, shareTitle, mSharePicUrl, shareUrl, shareType,this);
    }

    /**
     * 监听键盘
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookies are set again on every resume, so they are in place whenever the page comes back
        // to the foreground.
        CookieUtils.setCookies();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set only from Intent extras in initDataBeforeView. All of these are read later in
     * initWebView, onClick or HandelUrl.
     */
    private boolean isShare;

    /*是否显示咨询*/
    private boolean isShowZX;
    private  boolean isShowJSDZ;
    private int activityId;
    /**
     * Only HandelUrl reads this, after a successful status.
     */
    private String urlType;
    private int shareType;
}
