package com.evdanix.bang.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.bang.R;

/**
 * Shown once after a registration: says the account was made. "Start learning" returns
 * RESULT_OK to the caller (the main screen then offers the WeChat follow dialog); back returns
 * RESULT_CANCELED.
 */
public class RegisterSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bang_activity_register_success);
        findViewById(R.id.bt_register_success_start).setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
        findViewById(R.id.iv_register_success_close).setOnClickListener(v -> finish());
    }
}
