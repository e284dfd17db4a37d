/*
 * Hosts the wap shop's book list for the current SKU in a WebView placed inside the shared
 * fragment-host layout. The header shows the caller's title, and a back button finishes the
 * screen. Starter is the entry point that puts in the title extra this screen reads.
 */
package com.evdanix.teach_material.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.bang.R;

import pay.freelogin.WapJumpUtils;
import unnamed.AppContextHolder;
import unnamed.MemberLevelUtils;

/**
 * The teaching-material shop: the current SKU's book list of the wap shop, under the title given
 * by the caller.
 */
public class TeachMaterialActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";

    /** Opens the teaching-material screen. */
    public static final class Starter {
        private Starter() {
        }

        /**
         * flags are added to the intent as given. The context must be able to start an activity,
         * and a context that is not an activity needs a new-task flag for that.
         */
        public static void startActivity(Context context, int flags, String title) {
            Intent intent = new Intent(context, TeachMaterialActivity.class);
            intent.addFlags(flags);
            intent.putExtra(EXTRA_TITLE, title);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newbang_activity_fragment_host);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.fl_host_container)).addView(webView);
        // The SKU is read when the screen is created, so the page reflects the SKU that was
        // current when the screen opened.
        String skuId = String.valueOf(MemberLevelUtils.getSkuId(AppContextHolder.getContext()));
        // Uri.Builder encodes each parameter. With SKU 5, the address is the shop host followed by
        // b/list?skuId=5&tabType=1&scene=study_index.
        webView.loadUrl(Uri.parse(WapJumpUtils.getShopHost() + "b/list").buildUpon()
                .appendQueryParameter("skuId", skuId)
                .appendQueryParameter("tabType", "1")
                .appendQueryParameter("scene", "study_index").build().toString());
    }
}
