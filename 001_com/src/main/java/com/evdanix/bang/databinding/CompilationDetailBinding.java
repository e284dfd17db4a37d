/*
 * Finds the views that both compilation detail layouts share, and turns the back button, pull-down
 * refresh and pull-up into calls on the view model. The view model arrives only through
 * setVariable. Every listener reads the field when its event fires, so events before it is set do
 * nothing, and a later setVariable redirects later events. The class is abstract with a protected
 * constructor and has no inflate or bind, so each layout's subclass builds it and adds its own
 * views after super.
 */
package com.evdanix.bang.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.examinalbum.CompilationDetailViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The views of the two compilation detail layouts (exam collection, weekly selection), which share
 * one template (written by hand in place of the data-binding compiler's output). Pull to refresh
 * and pull up at the end ask the view model for the first or the next page of topics.
 */
public abstract class CompilationDetailBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView picHeader;
    @NonNull
    public final View headerShadow;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView zhaiyao;
    @NonNull
    public final View lineView;
    @NonNull
    public final TextView jingxuan;
    @NonNull
    public final View svErrorLayout;
    @NonNull
    public final View svErrorRetry;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final TextView ivLoadingTitle;
    @NonNull
    public final View svEmptyIcon;
    @NonNull
    public final View svEmptyTitle;
    @NonNull
    public final View maskView;
    @NonNull
    public final View nestedScrollView;
    @NonNull
    public final SmartRefreshLayout smartRefresh;
    @NonNull
    public final RecyclerView weeklyselectDetailRecycler;
    /**
     * Uses a wildcard type so one field takes the view model of either compilation kind; there is
     * no getter.
     */
    @Nullable
    protected CompilationDetailViewModel<?> mViewModel;

    protected CompilationDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no observable fields to track.
        super(bindingComponent, root, 0);
        // The lookups run before the listeners below are attached, and tvBack and smartRefresh
        // must be found. If either id were missing from the layout, the setOn…Listener calls would
        // throw NullPointerException.
        picHeader = root.findViewById(R.id.pic_header);
        headerShadow = root.findViewById(R.id.header_shadow);
        tvBack = root.findViewById(R.id.tv_back);
        title = root.findViewById(R.id.title);
        zhaiyao = root.findViewById(R.id.zhaiyao);
        lineView = root.findViewById(R.id.line_view);
        jingxuan = root.findViewById(R.id.jingxuan);
        svErrorLayout = root.findViewById(R.id.sv_error_layout);
        svErrorRetry = root.findViewById(R.id.sv_error_retry);
        ivLoading = root.findViewById(R.id.iv_loading);
        ivLoadingTitle = root.findViewById(R.id.iv_loading_title);
        svEmptyIcon = root.findViewById(R.id.sv_empty_icon);
        svEmptyTitle = root.findViewById(R.id.sv_empty_title);
        maskView = root.findViewById(R.id.mask_view);
        nestedScrollView = root.findViewById(R.id.nested_scroll_view);
        smartRefresh = root.findViewById(R.id.smart_refresh);
        weeklyselectDetailRecycler = root.findViewById(R.id.weeklyselect_detail_recycler);
        tvBack.setOnClickListener(v -> {
            if (mViewModel != null) {
                mViewModel.finish();
            }
        });
        // Pull-down calls refreshTopics and pull-up calls loadMoreTopics. This binding neither
        // finishes the refresh or load-more animation nor keeps any paging state itself.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            if (mViewModel != null) {
                mViewModel.refreshTopics();
            }
        });
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            if (mViewModel != null) {
                mViewModel.loadMoreTopics();
            }
        });
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // Assigned directly without a setter. A null clears it so the listeners above stop
            // acting, and a value of another type throws ClassCastException.
            mViewModel = (CompilationDetailViewModel<?>) variable;
            return true;
        }
        return false;
    }
}
