/*
 * Hosts a WebView in the shared fragment-host layout, with a back button that finishes the screen
 * and a title bar fed from the page.
 */
package pay.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.bang.R;

/**
 * A wap shop / pay page: loads extra "url" (the page kind is extra "urlType", the entry point
 * extra "scene"); the page's title becomes the screen's title.
 */
public class PayWebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide iv_back, tv_center_title and fl_host_container, or the
        // findViewById calls below fail.
        setContentView(R.layout.newbang_activity_fragment_host);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView title = findViewById(R.id.tv_center_title);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, so redirects and links inside the page also
                // update the title.
                title.setText(view.getTitle());
            }
        });
        ((FrameLayout) findViewById(R.id.fl_host_container)).addView(webView);
        String url = getIntent().getStringExtra("url");
        // Without the "url" extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
