// Stand-in for the XiaoNeng customer-chat SDK's ChatActivity (cn.xiaoneng, vendor jar, not served). It shows the
// app's chat page layout (the one the SDK lets the app override, named "xn_chatpage"); typed messages are added
// to the list, no message leaves the device.
package cn.xiaoneng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class ChatActivity extends Activity {
    protected final ArrayList<String> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getResources().getIdentifier("xn_chatpage", "layout", getPackageName());
        if (layout == 0) {
            return;
        }
        setContentView(layout);
        final ListView list = findViewById(id("chatListView"));
        final EditText input = findViewById(id("et_sendmessage"));
        View send = findViewById(id("btn_send"));
        if (list == null || input == null || send == null) {
            return;
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        list.setAdapter(adapter);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                messages.add(text);
                adapter.notifyDataSetChanged();
                input.setText("");
            }
        });
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
