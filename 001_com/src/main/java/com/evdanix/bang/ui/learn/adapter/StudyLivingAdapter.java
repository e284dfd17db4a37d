/*
 * Shows a single live-lesson card in a vlayout section and routes taps on it to login,
 * subscription, the live room, a replay or the live list. The card's content comes from mCouse and
 * mVideoList. A non-null mCouse gives a placeholder card, and a non-empty list overwrites it with
 * the entry at the bound position. That entry's getStates() value picks the look and the tap
 * action: 1 is live, 0 is open for subscription and 2 is a replay. Binding installs both click
 * handlers, and they read mCouse and mVideoList again at tap time rather than relying on what was
 * displayed.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.LiveLottieResUtils;
import com.evdanix.openlive.bean.OpenLive;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;
import unnamed.SubscribeChecker;
import unnamed.ToastUtils;

//BANG-直播
public class StudyLivingAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to launch screens, read membership data and log analytics events. It is set only by the
     * constructor.
     */
    private Context mContext = null;
    /**
     * Elements are cast to OpenLive during binding and in clicks, so each entry must be an
     * OpenLive instance or a ClassCastException follows. With an item count of one, the bound
     * position selects the first entry.
     */
    private List<LiveBean> mVideoList = new ArrayList<>();
    private AnimationDrawable mLivingAim = null;
    /**
     * When non-null, binding starts from the placeholder state, and both click handlers go
     * straight to the live list whatever data is shown.
     */
    private String mCouse = null;
    /**
     * Invoked after a subscription result without a null check, so it must be set before a user
     * can subscribe.
     */
    private SubscribeSuccess subscribeSuccess = null;

    /**
     * Packs the item's times, ids and title together with the logged-in user's picture, name and
     * id and the membership SKU data. The user and SKU ids are narrowed to int with a cast.
     */
    private Bundle conver2Bundle(OpenLive item) {
        Bundle bundle = new Bundle();
        bundle.putString("startTime", item.getStartTime());
        bundle.putString("endTime", item.getEndTime());
        bundle.putString("liveId", item.getLiveId());
        bundle.putString("title", item.getTitle());
        bundle.putInt("id", item.getId());
        bundle.putInt("livetype", item.getOperatorCompany());

        bundle.putString("userImage", LoginStateHelper.getUserPic());
        bundle.putString("username", LoginStateHelper.getUserName());

        bundle.putString("skuNmae", MemberLevelUtils.getSkuName(mContext));
        bundle.putInt("userId", (int) LoginStateHelper.getUserId());
        bundle.putInt("skuId", (int) MemberLevelUtils.getSkuId(mContext));
        bundle.putString("env", AppUtils.getEnvironment());
        bundle.putString("teacherId", item.getAuthorityUserId());
        bundle.putBoolean("isSkuvip", LoginStateHelper.isSkuVip(MemberLevelUtils.getSkuId(mContext)));
        return bundle;
    }

    private void jumpZhiBoListActivity() {
        HomeAppUtils.startZhiBoListActivity(mContext);
    }

    /**
     * Empties the list and redraws. Because the count stays at one, the card then falls back to
     * the mCouse placeholder when mCouse is set.
     */
    public void clearData() {
        mVideoList.clear();
        notifyDataSetChanged();
    }

    public StudyLivingAdapter(Context context, String mCouse) {
        mContext = context;
        this.mCouse = mCouse;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper with zero padding holds the single card.
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setPadding(0, 0, 0, 0);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_home_living, parent, false);
        return new LivingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final LivingViewHolder viewHolder = (LivingViewHolder) holder;

        // This runs before the data branch, so a non-empty list overwrites this text and these
        // visibilities. The placeholder therefore stays visible only when the list is empty.
        if (mCouse != null) {
            viewHolder.course.setText("公开课老师备课中~先去复习吧！");
            viewHolder.future.setVisibility(View.VISIBLE);
            viewHolder.living_aim_layout.setBackgroundResource(R.drawable.newbang_living_bac);
            viewHolder.living_aim.setVisibility(View.GONE);
            viewHolder.living.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.count.setVisibility(View.GONE);
        }
        // Hides every state indicator first, so the state branch below turns on only what its
        // state needs. A recycled holder then keeps no icons from an earlier state.
        if (mVideoList != null && mVideoList.size() != 0) {
            viewHolder.future.setVisibility(View.GONE);
            viewHolder.living_aim.setVisibility(View.GONE);
            viewHolder.living.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.count.setVisibility(View.VISIBLE);
            viewHolder.pic.setImageURI(AppUtils.resolvImageUrl(mVideoList.get(position).getTeacherOriImg()));
            viewHolder.course.setText(mVideoList.get(position).getTitle());
            viewHolder.time.setText(mVideoList.get(position).getStartTime() + "-" + mVideoList.get(position).getEndTime());
            viewHolder.count.setText(mVideoList.get(position).getSubscribeNum() + "人预约");
            final OpenLive item = (OpenLive) mVideoList.get(position);
            // iv_hb is shown only when getRedpackNotice() is 1 and the state is not 2. State 2
            // also hides it again below.
            if (item.getStates() != 2) {
                viewHolder.iv_hb.setVisibility(mVideoList.get(position).getRedpackNotice() == 1 ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.iv_hb.setVisibility(View.GONE);
            }

            // Only state 1 shows the looping Lottie animation and the living label. States 0 and 2
            // leave them hidden by the reset above.
            if (mVideoList.get(position).getStates() == 1) {//直播中
                viewHolder.living_aim_layout.setBackgroundResource(R.drawable.newbang_living_bac);
                viewHolder.living_aim.setAnimation(LiveLottieResUtils.INSTANCE.getLottieRes());
                viewHolder.living_aim.setRepeatCount(ValueAnimator.INFINITE);
                viewHolder.living_aim.playAnimation();
                viewHolder.living_aim.setVisibility(View.VISIBLE);
                viewHolder.living.setVisibility(View.VISIBLE);

            } else if (mVideoList.get(position).getStates() == 0) {//预约中
                // getStates() picks the lesson phase, while getState() equal to 1 marks the user's
                // own subscription. For example, getStates 0 with getState 1 gives the
                // ssx_course_has_subscribe background.
                if (item.getState() == 1) {// 该直播已有预约（1已预约）
                    viewHolder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_has_subscribe);
                    viewHolder.count.setText(mVideoList.get(position).getSubscribeNum() + "人预约");
                } else {
                    viewHolder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_subscribe);
                    viewHolder.count.setText(mVideoList.get(position).getSubscribeNum() + "人预约");
                }
            } else if (mVideoList.get(position).getStates() == 2) {//直播回访
                viewHolder.iv_hb.setVisibility(View.GONE);
                viewHolder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_live_reply);
                viewHolder.count.setText(mVideoList.get(position).getSubscribeNum() + "人预约");
            }
        }
        // The handler first requires login, then checks mCouse, then an empty list, and only then
        // acts on the phase of the bound entry.
        viewHolder.living_aim_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直播
                if (!LoginStateHelper.isLogin()) {//未登录
                    // A guest is sent to the login screen and the handler stops, so none of the
                    // actions below run without login.
                    AppJumpUtils.startDuiaLoginActivity(mContext, "", "", null);
                    return;
                }
                if (mCouse != null) {
                    jumpZhiBoListActivity();
                    return;
                }
                if (mVideoList.isEmpty()) {
                    return;
                }
                if (mVideoList.get(position).getStates() == 0) {//预约中
                    if (mVideoList.get(position).getState() == 1) {// 该直播已有预约（1已预约）
                        ToastUtils.showShort("您已预约过该课程");
                    } else {
                        // On a result, the card switches to the subscribed background, the
                        // listener is notified and the live list opens. onFail leaves the card
                        // unchanged.
                        SubscribeChecker.subscribeLiving((OpenLive) mVideoList.get(position), new SubscribeChecker.SubscribeCallback() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResult(int state) {
                                // new Handler() uses the Looper of the thread running onResult.
                                // The view update therefore runs as a later message on that Looper
                                // rather than inside the callback.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewHolder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_has_subscribe);
                                        viewHolder.count.setText(mVideoList.get(position).getSubscribeNum() + "人预约");
                                        subscribeSuccess.onSubscribeEventCallBack();
                                        jumpZhiBoListActivity();
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                } else if (mVideoList.get(position).getStates() == 1) {//直播中
                    // The event name is the SKU group id followed by "zhibo", so group 12 gives
                    // "12zhibo". The live room is then opened with AppUtils.conver2Bundle, not
                    // this class's private method.
                    MobclickAgent.onEvent(mContext, MemberLevelUtils.getSkuGroupId(mContext) + "zhibo");
                    AppUtils.jumpToliving(mContext, AppUtils.conver2Bundle(mVideoList.get(position), mContext));

                } else if (mVideoList.get(position).getStates() == 2) {//直播回访
                    HomeAppUtils.jump2Reply(mContext, (OpenLive) mVideoList.get(position));
                }

            }
        });
        // Unlike the indicator, the whole card has no login check. If mCouse is set, it opens the
        // list. If the list is empty, nothing happens. State 1 opens the live room, states 0 and 2
        // open the list, and any other state does nothing.
        viewHolder.layout.setOnClickListener(v -> {
            if (mCouse != null) {
                jumpZhiBoListActivity();
                return;
            }
            if (mVideoList.isEmpty()) {
                return;
            }
            if (mVideoList.get(position).getStates() != 0) {
                if (mVideoList.get(position).getStates() == 1) {
                    MobclickAgent.onEvent(mContext, MemberLevelUtils.getSkuGroupId(mContext) + "zhibo");
                    AppUtils.jumpToliving(mContext, AppUtils.conver2Bundle(mVideoList.get(position), mContext));
                    return;
                } else if (mVideoList.get(position).getStates() != 2) {
                    return;
                }
                jumpZhiBoListActivity();
                return;
            }
            jumpZhiBoListActivity();
        });
    }

    /**
     * Must be called before a subscription can complete, because the subscribe callback calls this
     * listener directly.
     */
    public void setSubscribeSuccess(SubscribeSuccess subscribeSuccess) {
        this.subscribeSuccess = subscribeSuccess;
    }

    public interface SubscribeSuccess {
        void onSubscribeEventCallBack();
    }

    /**
     * Copies the given elements into the adapter's own list, and a null argument throws. It does
     * not notify the adapter, so the caller has to trigger a redraw.
     */
    public void setData(List<LiveBean> videos) {
        mVideoList.clear();
        mVideoList.addAll(videos);
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type 6, apart from the 7 used by StudyVideoAdapter.
        return 6;
    }

    @Override
    public int getItemCount() {
        // Always one card, even when the list is empty.
        return 1;
    }

    /**
     * Looks up the views of newbang_item_home_living once per holder. pic comes from R.id.header.
     */
    public static class LivingViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;
        ConstraintLayout living_aim_layout;
        SimpleDraweeView pic;
        TextView course, time, count, living, future;
        LottieAnimationView living_aim;
        ImageView iv_hb;

        public LivingViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (ConstraintLayout) itemView.findViewById(R.id.layout);
            living_aim_layout = (ConstraintLayout) itemView.findViewById(R.id.living_aim_layout);
            pic = (SimpleDraweeView) itemView.findViewById(R.id.header);
            course = (TextView) itemView.findViewById(R.id.course);
            time = (TextView) itemView.findViewById(R.id.time);
            count = (TextView) itemView.findViewById(R.id.count);
            living = (TextView) itemView.findViewById(R.id.living);
            living_aim = (LottieAnimationView) itemView.findViewById(R.id.living_aim);
            future = (TextView) itemView.findViewById(R.id.future);
            iv_hb = (ImageView) itemView.findViewById(R.id.iv_hb);
        }
    }

}
