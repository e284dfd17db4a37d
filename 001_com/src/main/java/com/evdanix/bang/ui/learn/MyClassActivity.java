/*
 * Sets up a titled page with a back button and, on a first creation only, builds the class-list
 * fragment by name through the fragment factory. It passes the SKU id list on as the fragment's
 * argument under the same key. If the fragment cannot be built, an empty-state text shows instead.
 */
package com.evdanix.bang.ui.learn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.bang.R;

/**
 * "我的课程": hosts the class-list fragment that the ai-class module names
 * (AiClassFrameHelper.getClassListFragment), handing it the SKU ids of extra "course_sku_list_key".
 */
public class MyClassActivity extends AppCompatActivity {
    /**
     * Used as both the intent extra key and the fragment argument key.
     */
    public static final String EXTRA_SKU_LIST = "course_sku_list_key";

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
        ((TextView) findViewById(R.id.tv_center_title)).setText("我的课程");
        // After recreation, the fragment manager restores the fragment added before, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = new Bundle();
        // The list is copied only when the intent carries it; otherwise the fragment gets empty
        // arguments.
        if (getIntent().getIntegerArrayListExtra(EXTRA_SKU_LIST) != null) {
            args.putIntegerArrayList(EXTRA_SKU_LIST, getIntent().getIntegerArrayListExtra(EXTRA_SKU_LIST));
        }
        try {
            // instantiate loads the class named by the helper through the app's class loader, and
            // throws a RuntimeException when that class cannot be found or built.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), AiClassFrameHelper.getClassListFragment());
            // The arguments are set before the commit, so the fragment has them when it is
            // created.
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_host_container, fragment).commit();
        } catch (RuntimeException e) {
            // The class module is not in this app: the page stays empty.
            TextView empty = findViewById(R.id.tv_host_empty);
            empty.setText("暂无课程");
            empty.setVisibility(View.VISIBLE);
        }
    }
}
