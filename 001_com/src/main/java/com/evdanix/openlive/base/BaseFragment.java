package com.evdanix.openlive.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment base of the open-live pages: keeps the activity and context it is attached to.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }
}
