package com.evdanix.bang.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.bang.R;
import com.evdanix.bang.compont.IOpenDrawerListener;
import com.evdanix.bang.compont.ISkuChangeListener;

/**
 * The main screen's first tab: it hosts the recommend feed (RecommendFragment) and, on a SKU
 * change, puts a new feed in place (the feed loads the current SKU's data when created). The
 * left-drawer listener is what the tab calls to open the main screen's SKU drawer.
 * The feed is created by class name (FragmentFactory), so this tab builds before the feed does;
 * when the feed's class is not in the app, the tab stays empty.
 */
public class HomeFragment extends Fragment implements ISkuChangeListener {
    private static final String TAG_RECOMMEND = "recommend";
    private static final String RECOMMEND_FRAGMENT = "com.evdanix.bang.ui.home.RecommendFragment";
    private IOpenDrawerListener leftDrawerListener;

    public void setLeftDrawerListener(IOpenDrawerListener listener) {
        leftDrawerListener = listener;
    }

    /** Opens the main screen's SKU drawer (if a listener was set). */
    public void openLeftDrawer() {
        if (leftDrawerListener != null) {
            leftDrawerListener.openDrawer();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.fl_home_container);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentByTag(TAG_RECOMMEND) == null) {
            showRecommend();
        }
    }

    private void showRecommend() {
        Fragment recommend;
        try {
            recommend = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), RECOMMEND_FRAGMENT);
        } catch (Fragment.InstantiationException e) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_home_container, recommend, TAG_RECOMMEND)
                .commitAllowingStateLoss();
    }

    @Override
    public void skuChange() {
        if (getView() != null) {
            showRecommend();
        }
    }
}
