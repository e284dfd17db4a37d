package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogViewFactory;

/**
 * Base fragment: inflates the layout, then calls the template steps in order (data before view, find views,
 * init views, data after view, listeners), as DActivity does. It is registered on the default EventBus from
 * onAttach to onDetach, with an @Subscribe method of its own so that a subclass without any may register.
 */
public abstract class DFragment extends Fragment implements DialogViewFactory {
    private View rootView;

    public abstract int getCreateViewLayoutId();

    public abstract void findView(View rootView, Bundle savedInstanceState);

    public abstract void initDataBeforeView();

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract void initDataAfterView();

    public abstract void initListener();

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getCreateViewLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataBeforeView();
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    /** findViewById on this fragment's view. */
    @SuppressWarnings("unchecked")
    public <T extends View> T FBIF(int id) {
        View root = rootView != null ? rootView : getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(String event) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
