// Stand-in for the MeiQia customer-chat SDK's MQConversationActivity (com.meiqia.meiqiasdk, not served). It
// shows the conversation layout named "mq_activity_conversation" of the app; typed messages are added to the list,
// none leaves the device.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The MeiQia SDK ships its own conversation layout; this stub shows a blank screen unless the app
 * has one, cannot send unless it has all three views, and lists a voice message by its length
 * alone.
 */
public class MQConversationActivity extends Activity {
    protected final ArrayList<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getResources().getIdentifier("mq_activity_conversation", "layout", getPackageName());
        if (layout == 0) {
            return;
        }
        setContentView(layout);
        ListView list = findViewById(id("messages_lv"));
        final EditText input = findViewById(id("input_et"));
        View send = findViewById(id("send_text_btn"));
        if (list == null || input == null || send == null) {
            return;
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        list.setAdapter(adapter);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                addMessage(text);
                input.setText("");
            }
        });
    }

    private void addMessage(String text) {
        messages.add(text);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** A voice message was recorded: it is added to the conversation. */
    public void onAudioRecorderFinish(int seconds, String audioPath) {
        addMessage("[语音] " + seconds + "\"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
