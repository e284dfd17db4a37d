/*
 * Shows the names of the files in the app-specific external folder "offline", sorted, as a plain
 * ListView placed in the host layout's container. A back button finishes the screen, and an
 * empty-state text is shown when no names were found. The folder is read once, when the screen is
 * created.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.bang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The offline cache: the course files downloaded into the app's "offline" folder, by name.
 */
public class OfflineCacheActivity extends AppCompatActivity {
    /**
     * Subfolder passed to getExternalFilesDir; only files written here are listed.
     */
    public static final String CACHE_DIR = "offline";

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
        ((TextView) findViewById(R.id.tv_center_title)).setText("离线缓存");
        List<String> names = new ArrayList<>();
        // getExternalFilesDir returns null when shared storage is unavailable, and list() returns
        // null when the path is not a readable directory; both cases end in an empty list and the
        // empty text.
        File dir = getExternalFilesDir(CACHE_DIR);
        String[] files = dir == null ? null : dir.list();
        if (files != null) {
            // Natural String order, by UTF-16 code: "B" sorts before "a", and "10" before "9".
            Arrays.sort(files);
            names.addAll(Arrays.asList(files));
        }
        ListView list = new ListView(this);
        // The names are read only here, so files added while the screen is open appear only after
        // it is recreated.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        ((FrameLayout) findViewById(R.id.fl_host_container)).addView(list);
        TextView empty = findViewById(R.id.tv_host_empty);
        empty.setText("暂无缓存");
        empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
