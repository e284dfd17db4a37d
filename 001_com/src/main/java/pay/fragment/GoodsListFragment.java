/*
 * Shows the goods list page in a WebView that is also the fragment's view. A bridge named "Hybrid"
 * is exposed to the page. Taps on the page arrive on the WebView's bridge thread and are posted to
 * the main thread, and only there is the GoodsDetailImpl looked up and called. The night flag
 * works as in the detail fragment: it is stored early and applied when the view is made.
 */
package pay.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import pay.freelogin.WapJumpUtils;

/**
 * The shop's goods list of a live course (the shop page "c/list" of the SKU and course), shown inside the
 * live room. A goods tapped on the page (JS bridge "Hybrid".openGoodsDetail(comId)) is handed to the
 * GoodsDetailImpl as a bundle with "comId". Arguments: skuId, userId, courseId, openNightMode.
 */
public class GoodsListFragment extends Fragment {

    public interface GoodsDetailImpl {
        void goodsDetail(Bundle goodsBundle);
    }

    private WebView webView;
    private GoodsDetailImpl goodsDetailImpl;
    private boolean night;
    /**
     * JavascriptInterface methods are called on a WebView background thread, so UI work must be
     * posted through this main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public void setGoodsDetailImpl(GoodsDetailImpl impl) {
        this.goodsDetailImpl = impl;
    }

    /** Night (dark) or day page background. */
    public void nightMode(boolean night) {
        this.night = night;
        if (webView != null) {
            webView.setBackgroundColor(night ? Color.BLACK : Color.WHITE);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page calls the bridge as Hybrid.openGoodsDetail(comId); the name must match the page
        // script.
        webView.addJavascriptInterface(new Bridge(), "Hybrid");
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // An "openNightMode" argument wins; otherwise any earlier nightMode call stays in effect.
        night = args.getBoolean("openNightMode", night);
        nightMode(night);
        // Missing ints read as 0 and a missing courseId becomes "null"; for example skuId 4,
        // courseId "c1" and userId 7 give "c/list?skuId=4&courseId=c1&userId=7&scene=living".
        String url = Uri.parse(WapJumpUtils.getShopHost() + "c/list").buildUpon()
                .appendQueryParameter("skuId", String.valueOf(args.getInt("skuId")))
                .appendQueryParameter("courseId", String.valueOf(args.getString("courseId")))
                .appendQueryParameter("userId", String.valueOf(args.getInt("userId")))
                .appendQueryParameter("scene", "living")
                .build().toString();
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying and clearing the view keeps later nightMode calls off the dead WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * An inner class, so it reaches the handler and the current GoodsDetailImpl of this fragment.
     */
    class Bridge {
        @JavascriptInterface
        public void openGoodsDetail(final String comId) {
            main.post(() -> {
                // Read when the posted task runs, so a tap arriving while no impl is set is
                // dropped.
                if (goodsDetailImpl != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comId", comId);
                    goodsDetailImpl.goodsDetail(bundle);
                }
            });
        }
    }
}
