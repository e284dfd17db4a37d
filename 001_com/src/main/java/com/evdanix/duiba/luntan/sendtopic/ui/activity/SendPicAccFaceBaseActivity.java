package com.evdanix.duiba.luntan.sendtopic.ui.activity;

import android.view.View;

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity;
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment;

/**
 * Base of the compose screens that hold the picture picker and the emoji panel: the emoji panel
 * reports to getFaceFragmentListener(), and the picture picker clears and restores the content
 * input's focus around its dialogs.
 */
public abstract class SendPicAccFaceBaseActivity extends BaseActivity {

    /** Receives the emoji the user taps. */
    public abstract FaceFragment.FaceFragmentListener getFaceFragmentListener();

    /** Gives the focus back to the content input after clearContentEditTextFoucus(). */
    public abstract void resumeContentFocus();

    /** Takes the focus off the content input (before a dialog opens). */
    public abstract void clearContentEditTextFoucus();

    /** Whether the content input has the focus. */
    public abstract boolean contentEditTextHasFoucus();

    /** Clicks routed through ViewClickUtils (declared here without the checked exception of BaseActivity's). */
    @Override
    public abstract void click(View view);
}
