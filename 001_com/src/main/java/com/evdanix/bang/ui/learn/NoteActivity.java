/*
 * Shows a titled page with a back button and adds the note module's fragment to the host container
 * on a first creation only.
 */
package com.evdanix.bang.ui.learn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.bang.R;
import com.evdanix.note.mvp.ui.NoteFragment;

/**
 * The notes page of the study tab's "笔记" tile: hosts the note module's home fragment.
 */
public class NoteActivity extends AppCompatActivity {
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
        ((TextView) findViewById(R.id.tv_center_title)).setText("笔记");
        // On recreation, the fragment manager restores the fragment added earlier, so it is added
        // only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_host_container, NoteFragment.Companion.newInstance())
                    .commit();
        }
    }
}
