/*
 * Finds the recommend feed's refresh layout, list, robot animation and pop image, and wires both
 * gestures of SmartRefreshLayout to the view model. Both listeners read mViewModel at event time,
 * so gestures before the view model is set are ignored, and a newly set view model takes over
 * later gestures. The animation and image views get no listeners here, and the view model is
 * reached only through setViewModel or setVariable.
 */
package com.evdanix.bang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.home.RecommendFragmentViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of layout fragment_recommend (written by hand in place of the data-binding compiler's
 * output): the views the code uses; pull-to-refresh reloads the view model's feed and pulling up
 * at the end hands over to the forum.
 */
public class FragmentRecommendBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout smartRefresh;
    @NonNull
    public final RecyclerView recommendRecycler;
    @NonNull
    public final FrameLayout flRobotZx;
    @NonNull
    public final LottieAnimationView recommendRobot;
    @NonNull
    public final ImageView recommendPop;
    @Nullable
    protected RecommendFragmentViewModel mViewModel;

    public FragmentRecommendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked by the base class.
        super(bindingComponent, root, 0);
        // smart_refresh must be in the layout, because both listeners below are attached to it and
        // a null would throw.
        smartRefresh = root.findViewById(R.id.smart_refresh);
        recommendRecycler = root.findViewById(R.id.recommend_recycler);
        flRobotZx = root.findViewById(R.id.fl_robot_zx);
        recommendRobot = root.findViewById(R.id.recommend_robot);
        recommendPop = root.findViewById(R.id.recommend_pop);
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            if (mViewModel != null) {
                // true is passed on every pull-down; the binding keeps no page or loading state of
                // its own.
                mViewModel.getData(true);
            }
        });
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            if (mViewModel != null) {
                // Pull-up does not ask getData for more items; it fires loadToJumpLunTan through
                // call(), and this binding does not stop the load-more animation.
                mViewModel.loadToJumpLunTan.call();
            }
        });
    }

    public void setViewModel(@Nullable RecommendFragmentViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public RecommendFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is handled. A null clears the view model, and another type throws
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((RecommendFragmentViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_recommend, root, attachToRoot);
    }

    @NonNull
    public static FragmentRecommendBinding bind(@NonNull View view) {
        return new FragmentRecommendBinding(null, view);
    }
}
