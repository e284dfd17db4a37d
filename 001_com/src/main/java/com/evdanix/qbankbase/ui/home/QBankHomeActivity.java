/*
 * Entry screen of the question bank. When the stored version info has subject code 0, it closes
 * itself and opens the subject selection screen. Otherwise it hosts a single home fragment in the
 * content frame.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

import com.evdanix.qbankbase.manager.UserManager;

public class QBankHomeActivity extends QbankBaseActivity {
    FrameLayout contentLayout;
    Fragment homeFragment;
    static String homeFragmentTag = "HOME_FRAGMENT_TAG";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qbank_home);
        if (UserManager.getVersionInfo().getSubjectCode() == 0){
            // The return after starting the selection screen skips the fragment setup entirely.
            finish();
            startActivity(new Intent(QBankHomeActivity.this,QBankHomeSelectSubjectActivity.class));
            return;
        }
        contentLayout = (FrameLayout) findViewById(R.id.qbank_home_activity_content_fl);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // After recreation the fragment manager has already restored the fragment under this tag.
        // Reusing it avoids stacking a second copy in the frame.
        if (savedInstanceState != null)
            homeFragment = fm.findFragmentByTag(homeFragmentTag);
        if (homeFragment == null) {
            homeFragment = new QBankHomeFragment();
            transaction.add(R.id.qbank_home_activity_content_fl, homeFragment, homeFragmentTag);
        }
        transaction.show(homeFragment).commit();
    }
}
