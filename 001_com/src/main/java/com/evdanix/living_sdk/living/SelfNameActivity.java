package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Asks the nickname to show in a free live class before joining. The name is stored in the "NAME_SHARED"
 * preferences under "name" and the screen finishes with RESULT_OK; leaving without a name finishes with
 * RESULT_CANCELED and leaves the stored name as it was.
 * Extras: USERID, LIVEID (int), befinish (boolean), PACKAGE_NAME.
 */
public class SelfNameActivity extends Activity {

    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("请输入您在直播间的昵称");
        root.addView(title);

        nameInput = new EditText(this);
        nameInput.setSingleLine();
        SharedPreferences sp = getSharedPreferences("NAME_SHARED", MODE_PRIVATE);
        nameInput.setText(sp.getString("name", ""));
        root.addView(nameInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText("进入直播");
        ok.setOnClickListener(v -> save());
        root.addView(ok);
        setContentView(root);
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            LivingToast.showToast(this, "昵称不能为空", Toast.LENGTH_SHORT);
            return;
        }
        getSharedPreferences("NAME_SHARED", MODE_PRIVATE).edit().putString("name", name).commit();
        Intent data = new Intent();
        data.putExtra("name", name);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
