/*
 * Collects the views of the "me" tab by id in one pass and keeps the tab's view model. It attaches
 * no listeners, so click handling and filling in text are left to code outside this class, which
 * reaches the views through these public fields. The view model is set either by setViewModel
 * directly or by the library through setVariable with BR.viewModel, and getViewModel returns
 * whatever was stored last, possibly null.
 */
package com.evdanix.bang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.me.MeViewModel;
import com.evdanix.posters.ui.PosterBannerView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding of layout fragment_me (written by hand in place of the data-binding compiler's output): the
 * views the "me" tab uses and its view model.
 */
public class FragmentMeBinding extends ViewDataBinding {
    /**
     * Each field is assigned once in the constructor and never reassigned, so it keeps pointing at
     * the view found under the root given at construction.
     */
    @NonNull
    public final ImageView meHead;
    @NonNull
    public final TextView meName;
    @NonNull
    public final SimpleDraweeView meMedal;
    @NonNull
    public final TextView meJifen;
    @NonNull
    public final TextView meExchange;
    @NonNull
    public final ImageView meMassage;
    /**
     * clFiveCoupon and the three ssx text views below are separate lookups on root, not searches
     * inside clFiveCoupon. findViewById searches the whole tree, so their ids only need to exist
     * somewhere under root.
     */
    @NonNull
    public final LinearLayout clFiveCoupon;
    @NonNull
    public final ImageView ssxCouponNew;
    @NonNull
    public final TextView ssxTvFive;
    @NonNull
    public final TextView ssxTvFiveDes;
    @NonNull
    public final TextView ssxTvFiveDate;
    @NonNull
    public final FrameLayout meAdv;
    @NonNull
    public final PosterBannerView banner;
    @NonNull
    public final RelativeLayout meFragmentPostRl;
    @NonNull
    public final RelativeLayout meFragmentCollectRl;
    @NonNull
    public final RelativeLayout meFragmentExerciseRl;
    @NonNull
    public final RelativeLayout meFragmentDownRl;
    @NonNull
    public final RelativeLayout meFragmentOrderRl;
    @NonNull
    public final RelativeLayout meFragmentRecruitRl;
    @NonNull
    public final TextView meResumeVaule;
    @NonNull
    public final RelativeLayout meFragmentCouponRl;
    @NonNull
    public final RelativeLayout meFragmentWallet;
    @NonNull
    public final RelativeLayout meFragmentNoticeRl;
    /**
     * Typed as a plain View, so only View methods such as setVisibility can be called on it
     * without a cast.
     */
    @NonNull
    public final View meNoticeRed;
    @NonNull
    public final RelativeLayout meFragmentSetRl;
    @Nullable
    protected MeViewModel mViewModel;

    public FragmentMeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means the base class tracks no observable fields.
        super(bindingComponent, root, 0);
        // Any id missing from fragment_me leaves its @NonNull field null; nothing here checks for
        // that.
        meHead = root.findViewById(R.id.me_head);
        meName = root.findViewById(R.id.me_name);
        meMedal = root.findViewById(R.id.me_medal);
        meJifen = root.findViewById(R.id.me_jifen);
        meExchange = root.findViewById(R.id.me_exchange);
        meMassage = root.findViewById(R.id.me_massage);
        clFiveCoupon = root.findViewById(R.id.cl_five_coupon);
        ssxCouponNew = root.findViewById(R.id.ssx_coupon_new);
        ssxTvFive = root.findViewById(R.id.ssx_tv_five);
        ssxTvFiveDes = root.findViewById(R.id.ssx_tv_five_des);
        ssxTvFiveDate = root.findViewById(R.id.ssx_tv_five_date);
        meAdv = root.findViewById(R.id.me_adv);
        banner = root.findViewById(R.id.banner);
        meFragmentPostRl = root.findViewById(R.id.me_fragment_post_rl);
        meFragmentCollectRl = root.findViewById(R.id.me_fragment_collect_rl);
        meFragmentExerciseRl = root.findViewById(R.id.me_fragment_exercise_rl);
        meFragmentDownRl = root.findViewById(R.id.me_fragment_down_rl);
        meFragmentOrderRl = root.findViewById(R.id.me_fragment_order_rl);
        meFragmentRecruitRl = root.findViewById(R.id.me_fragment_recruit_rl);
        meResumeVaule = root.findViewById(R.id.me_resume_vaule);
        meFragmentCouponRl = root.findViewById(R.id.me_fragment_coupon_rl);
        meFragmentWallet = root.findViewById(R.id.me_fragment_wallet);
        meFragmentNoticeRl = root.findViewById(R.id.me_fragment_notice_rl);
        meNoticeRed = root.findViewById(R.id.me_notice_red);
        meFragmentSetRl = root.findViewById(R.id.me_fragment_set_rl);
    }

    public void setViewModel(@Nullable MeViewModel viewModel) {
        // Only stores the reference; no view is redrawn by this call.
        mViewModel = viewModel;
    }

    @Nullable
    public MeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other variable ids return false. A null value clears the view model, and a value of
        // another type throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((MeViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The returned type is cast from what DataBindingUtil creates for R.layout.fragment_me, so
        // that layout must map to this class.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_me, root, attachToRoot);
    }

    @NonNull
    public static FragmentMeBinding bind(@NonNull View view) {
        // Passes a null binding component, so no component-supplied adapters are available to a
        // binding made this way.
        return new FragmentMeBinding(null, view);
    }
}
