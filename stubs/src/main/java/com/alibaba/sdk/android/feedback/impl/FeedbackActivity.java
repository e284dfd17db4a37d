// Stand-in for the Alibaba Baichuan feedback screen (com.alibaba.sdk.android.feedback, not served): a back arrow, a
// text box and a send button; the text is posted with the app key to the feedback service
// (http://feedback.example/feedback/send, which the server stand-in answers and stores), then the screen closes.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The screen is a native form built in code, which posts the text itself. Alibaba Baichuan's
 * feedback screen is a web page shown in a WebView.
 */
public class FeedbackActivity extends Activity {
    static final String URL = "http://feedback.example/feedback/send";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackAPI.activity = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView back = new ImageView(this);
        if (FeedbackAPI.backIcon != 0) back.setImageResource(FeedbackAPI.backIcon);
        back.setOnClickListener(v -> finish());
        EditText text = new EditText(this);
        text.setHint("请输入您的意见或建议");
        Button send = new Button(this);
        send.setText("提交");
        send.setOnClickListener(v -> send(text.getText().toString().trim()));
        root.addView(back);
        root.addView(text);
        root.addView(send);
        setContentView(root);
    }

    private void send(String content) {
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        FormBody body = new FormBody.Builder().add("appKey", String.valueOf(FeedbackAPI.appKey)).add("content", content).build();
        CLIENT.newCall(new Request.Builder().url(URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(FeedbackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                runOnUiThread(() -> {
                    Toast.makeText(FeedbackActivity.this, ok ? "提交成功，感谢您的反馈" : "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    if (ok) finish();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (FeedbackAPI.activity == this) FeedbackAPI.activity = null;
        super.onDestroy();
    }
}
