/*
 * Looks up the study tab's views and routes a pull-down refresh to the view model's onRefresh. It
 * matches the radio tab's binding but adds a message text view and a SimpleDraweeView, and it
 * calls a method on the view model rather than executing a field. The listener reads mViewModel
 * only when a refresh fires, so nothing happens before a view model is set.
 */
package com.evdanix.bang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.learn.StudyFragmentViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Binding of layout fragment_study (written by hand in place of the data-binding compiler's output): the
 * views the code uses, and the pull-to-refresh bound to the view model's refresh.
 */
public class FragmentStudyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivSkuchange;
    @NonNull
    public final SmartRefreshLayout smartRefresh;
    @NonNull
    public final RecyclerView mainView;
    @NonNull
    public final TextView tvIfMessage;
    @NonNull
    public final SimpleDraweeView sdvReddotXn;
    @Nullable
    protected StudyFragmentViewModel mViewModel;

    public FragmentStudyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means the base class tracks no observable fields.
        super(bindingComponent, root, 0);
        ivSkuchange = root.findViewById(R.id.iv_skuchange);
        // This lookup must come before setOnRefreshListener below; a missing smart_refresh id
        // would make that call throw.
        smartRefresh = root.findViewById(R.id.smart_refresh);
        mainView = root.findViewById(R.id.main_view);
        tvIfMessage = root.findViewById(R.id.tv_if_message);
        sdvReddotXn = root.findViewById(R.id.sdv_reddot_xn);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mViewModel != null) {
                    // Called once per pull; the binding does not end the refresh animation itself.
                    mViewModel.onRefresh();
                }
            }
        });
    }

    public void setViewModel(@Nullable StudyFragmentViewModel viewModel) {
        // Only stores the reference; no view is updated by this call.
        mViewModel = viewModel;
    }

    @Nullable
    public StudyFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other ids return false. A null clears the view model, and another type throws
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((StudyFragmentViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_study, root, attachToRoot);
    }

    @NonNull
    public static FragmentStudyBinding bind(@NonNull View view) {
        return new FragmentStudyBinding(null, view);
    }
}
