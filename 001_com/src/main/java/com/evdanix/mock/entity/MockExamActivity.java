/*
 * Shows a page name, then whether a mock exam is open. start carries the name in the page extra.
 * onCreate shows the name at once, fetches the mock state on an IO thread and rewrites the text on
 * the main thread. onDestroy disposes that subscription so a late answer does not reach a finished
 * screen.
 */
package com.evdanix.mock.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.bang.entity.bean.MockState;
import com.evdanix.bang.app.AppViewModelFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The mock exam of the current SKU (extra "page": the page's name): whether one is open, how many have signed up
 * for it and its limit, as the course site's mock state gives them.
 */
public class MockExamActivity extends AppCompatActivity {
    private Disposable disposable;

    static void start(Context context, String page) {
        Intent intent = new Intent(context, MockExamActivity.class).putExtra("page", page);
        // Starting an activity from a context that is not an activity needs NEW_TASK, which
        // Android requires there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        setContentView(text);
        final String page = getIntent().getStringExtra("page");
        text.setText(page);
        disposable = AppViewModelFactory.getInstance(getApplication()).getmKeTangRepository().getMockState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    MockState state = response.getResInfo();
                    // Only a mock value of 1 counts as open. A null state, any other value or an
                    // error all show the no-exam line under the page name.
                    text.setText(page + "\n" + (state != null && state.getMock() == 1
                            ? "模考已开放，已报名" + state.getEstimate() + "人，限" + state.getMockLimit() + "人" : "暂无模考"));
                }, error -> text.setText(page + "\n暂无模考"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }
}
