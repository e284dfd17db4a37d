// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served at the versions tried): the callback that
// fills a picker's own layout (title, submit and cancel views).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
