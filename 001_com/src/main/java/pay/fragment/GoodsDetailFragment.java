/*
 * Builds the goods page view in code: a full-size WebView with a small button stacked in its
 * bottom-end corner. It loads the shop page built from the arguments in onCreateView. The page
 * title reported by the WebView is kept for sharing and pushed to the title callback. nightMode,
 * doShowHideRobot and rightShare do nothing, or only store the flag, while the view does not
 * exist.
 */
package pay.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.library.share.ShareSdkUtil;

import pay.freelogin.WapJumpUtils;

/**
 * The shop page of one goods (comId) shown inside the live room, with a consult ("robot") button over it.
 * The page title goes to the title callback; rightShare shares the page. Arguments: comId, urlType,
 * openNightMode.
 */
public class GoodsDetailFragment extends Fragment {

    /**
     * Gets each page title the WebView reports, with null turned into an empty string.
     */
    public interface TitleCallBack {
        void resetTitle(String title);
    }

    /** The page's web view (null before the view is made). */
    public WebView webview;
    /**
     * Null until onCreateView, so doShowHideRobot before that has no effect.
     */
    private View robot;
    private TitleCallBack titleCallBack;
    /**
     * A nightMode call made before the view exists is kept here and used as the default when the
     * arguments lack "openNightMode".
     */
    private boolean night;
    /**
     * Null until onCreateView has built it, which makes rightShare return early.
     */
    private String url;
    private String title = "";

    public void resetTitleCallBack(TitleCallBack callBack) {
        this.titleCallBack = callBack;
    }

    public void nightMode(boolean night) {
        this.night = night;
        // Before the view exists only the flag is stored; onCreateView applies it later.
        if (webview != null) {
            webview.setBackgroundColor(night ? Color.BLACK : Color.WHITE);
        }
    }

    /** Shows or hides the consult button. */
    public void doShowHideRobot(boolean show) {
        if (robot != null) {
            robot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shares the goods page. */
    public void rightShare() {
        if (getContext() == null || url == null) {
            return;
        }
        // The page title is passed as both the share title and the share text.
        ShareSdkUtil.showShare(getContext(), title, title, url, "");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webview = new WebView(inflater.getContext());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Stored first so rightShare uses the latest title even when no callback is set.
                title = pageTitle == null ? "" : pageTitle;
                if (titleCallBack != null) {
                    titleCallBack.resetTitle(title);
                }
            }
        });
        root.addView(webview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView robotView = new TextView(inflater.getContext());
        robotView.setText("咨询");
        robotView.setGravity(Gravity.CENTER);
        robotView.setBackgroundColor(0xFF47C88A);
        robotView.setTextColor(Color.WHITE);
        // 48 dp in pixels, truncated; for example density 2.75 gives 132.
        int size = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(robotView, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM));
        robot = robotView;

        // Without arguments an empty bundle is used, so every read below falls back to its
        // default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        night = args.getBoolean("openNightMode", night);
        nightMode(night);
        // For example comId "12" and urlType "3" give host + "c/12.html?urlType=3&scene=living";
        // the query values are encoded by the Uri builder.
        url = Uri.parse(WapJumpUtils.getShopHost() + "c/" + args.getString("comId", "") + ".html").buildUpon()
                .appendQueryParameter("urlType", args.getString("urlType", ""))
                .appendQueryParameter("scene", "living")
                .build().toString();
        webview.loadUrl(url);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is nulled after destroy so later nightMode calls skip the dead view.
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
    }
}
