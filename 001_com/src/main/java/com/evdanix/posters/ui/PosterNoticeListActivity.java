/*
 * Builds a plain list of notice titles inside the shared host layout, then asks PosterManager for
 * the posters of the notice position. The network callbacks hop to the UI thread and hand the
 * result to show. show refills both the poster list and the title adapter in the same order, so a
 * row's position picks its poster. A failed request is shown the same way as an empty answer.
 */
package com.evdanix.posters.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.bang.R;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * All notices (the posters of the notice position), newest first as the server sends them; a tap
 * follows the notice's link.
 */
public class PosterNoticeListActivity extends AppCompatActivity {
    /** Ad position of the notices (the main screen shows the newest one as a dialog). */
    public static final int NOTICE_POSITION = 1;

    /**
     * Kept in step with the adapter's titles: index i here is row i on screen.
     */
    private final List<PosterBean> notices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView empty;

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
        ((TextView) findViewById(R.id.tv_center_title)).setText("公告");
        empty = findViewById(R.id.tv_host_empty);
        // Only made visible by show, when the list it is given is empty.
        empty.setText("暂无公告");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PosterManager.onPosterClick(PosterNoticeListActivity.this, notices.get(position));
            }
        });
        ((FrameLayout) findViewById(R.id.fl_host_container)).addView(list);
        // Uses "0" as the skuId here, while the splash asks with the current SKU. The callbacks
        // arrive on a network thread, hence the runOnUiThread calls below.
        PosterManager.fetchBannerData(getApplicationContext(), "0", NOTICE_POSITION, new Function1<List<PosterBean>, Unit>() {
            @Override
            public Unit invoke(final List<PosterBean> posters) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(posters);
                    }
                });
                return Unit.INSTANCE;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure passes an empty list, so the user sees the no-notice text and
                        // the error message is dropped.
                        show(new ArrayList<PosterBean>());
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    private void show(List<PosterBean> posters) {
        notices.clear();
        notices.addAll(posters);
        adapter.clear();
        for (PosterBean poster : posters) {
            adapter.add(poster.getTitle());
        }
        empty.setVisibility(posters.isEmpty() ? View.VISIBLE : View.GONE);
        // Reached after both a good and a failed load, so the result is RESULT_OK either way.
        setResult(RESULT_OK);
    }
}
