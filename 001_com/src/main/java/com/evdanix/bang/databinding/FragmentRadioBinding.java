/*
 * Looks up the radio tab's change button, refresh layout and list, and links the pull-down refresh
 * to the view model's refresh command. The listener is attached in the constructor but reads
 * mViewModel only when a refresh happens, so a refresh before setViewModel or setVariable runs
 * does nothing. inflate inflates the layout, and bind wraps an existing view.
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
import com.evdanix.bang.ui.radio.RadioFragmentViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Binding of layout fragment_radio (written by hand in place of the data-binding compiler's output): the
 * views the code uses, and the pull-to-refresh bound to the view model's refresh.
 */
public class FragmentRadioBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivSkuchange;
    @NonNull
    public final SmartRefreshLayout smartRefresh;
    @NonNull
    public final RecyclerView mainView;
    @Nullable
    protected RadioFragmentViewModel mViewModel;

    public FragmentRadioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means the base class tracks no observable fields.
        super(bindingComponent, root, 0);
        ivSkuchange = root.findViewById(R.id.iv_skuchange);
        // smartRefresh must be found here, because the listener is set on it right after and a
        // null would throw.
        smartRefresh = root.findViewById(R.id.smart_refresh);
        mainView = root.findViewById(R.id.main_view);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mViewModel != null) {
                    // Calls execute on the view model's refresh field on every pull. The binding
                    // neither finishes the refresh animation nor checks that refresh is non-null.
                    mViewModel.refresh.execute();
                }
            }
        });
    }

    public void setViewModel(@Nullable RadioFragmentViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public RadioFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false; a null value clears the view model.
        if (BR.viewModel == variableId) {
            setViewModel((RadioFragmentViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static FragmentRadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_radio, root, attachToRoot);
    }

    @NonNull
    public static FragmentRadioBinding bind(@NonNull View view) {
        return new FragmentRadioBinding(null, view);
    }
}
