/*
 * Renders a single home-page card for the first live class in mVideoList inside a vlayout
 * DelegateAdapter, and routes taps to login, subscription, the live room, a replay or the class
 * list. onBindViewHolder paints the card from the bean's states value: 0 can be subscribed, 1 is
 * live and 2 is a replay, as the click handler shows. It also keeps the bound holder and bean in
 * fields, so upDateLiving and the subscribe callback can repaint the card as subscribed later.
 * setData fills the list without notifying, so the owner must trigger a rebind; clearData clears
 * and notifies.
 */
package com.evdanix.bang.ui.home.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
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
import com.evdanix.bang.R;
import com.evdanix.bang.ui.home.bean.LiveBean;
import com.evdanix.bang.utils.AppJumpUtils;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.HomeAppUtils;
import com.evdanix.bang.utils.LiveLottieResUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.CacheStore;
import unnamed.LoginStateHelper;
import unnamed.MemberLevelUtils;
import unnamed.SubscribeChecker;
import unnamed.ToastUtils;

public class LivingAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to every navigation and analytics call that the click handlers make.
     */
    private Context mContext=null;

    /**
     * Only index 0 is ever bound, because getItemCount always returns 1; any further beans are
     * kept but never shown.
     */
    private List<LiveBean> mVideoList=new ArrayList<>();
    private AnimationDrawable mLivingAim =null;
    private SubscribeSucceedListener mSubscribeSucceed =null;
    /**
     * Last holder passed to onBindViewHolder; upDateLiving and the subscribe callback repaint this
     * one, which with a single item is the clicked card.
     */
    private LivingViewHolder holder =null;
    /**
     * Bean bound last, set only when the list is non-empty; upDateLiving reads its count and id
     * because it has no position of its own.
     */
    private LiveBean item =null;

    /**
     * Only its nullness is read: non-null switches the card to the placeholder style and sends
     * every tap on the button to the class list.
     */
    private String mCouse;

    public LivingAdapter(Context context,String mCouse){
        mContext =context;
        this.mCouse = mCouse;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The cast holds because onCreateViewHolder only ever creates LivingViewHolder.
        this.holder = (LivingViewHolder) holder;
       //当没有开课，展示这个样式，开课后，隐藏起来
        if (mCouse!=null){
            this.holder.course.setText("公开课老师备课中~先去复习吧！");
            this.holder.future.setVisibility(View.VISIBLE);
            this.holder.living_aim_layout.setBackgroundResource(R.drawable.newbang_living_bac);
            this.holder.living_aim.setVisibility(View.GONE);
            this.holder.living.setVisibility(View.GONE);
            this.holder.time.setVisibility(View.GONE);
            this.holder.count.setVisibility(View.GONE);
        }
        // Runs after the placeholder branch, so real data wins: future is hidden again and time
        // and count are shown; with mCouse set and an empty list the placeholder stays.
        if (mVideoList!=null&&mVideoList.size()!=0){
            this.holder.future.setVisibility(View.GONE);
            this.holder.living_aim.setVisibility(View.GONE);
            this.holder.living.setVisibility(View.GONE);
            this.holder.time.setVisibility(View.VISIBLE);
            this.holder.count.setVisibility(View.VISIBLE);
            // position is always 0 here, so every read in this block takes the first bean.
            this.holder.pic.setImageURI(AppUtils.resolvImageUrl(mVideoList.get(position).getTeacherOriImg()));
            this.holder.course.setText(mVideoList.get(position).getTitle());
            this.holder.time.setText(mVideoList.get(position).getStartTime()+"-"+mVideoList.get(position).getEndTime());
            this.holder.count.setText(mVideoList.get(position).getSubscribeNum()+"人预约");

            item = mVideoList.get(position);
            /**
             * 如果状态不为2的话，判断是否有红包，如果选择2的话，则直接隐藏红包
             */
            if(item.getStates()!=2) {
                // The red-packet icon shows only when getRedpackNotice() is exactly 1; any other
                // value hides it.
                this.holder.iv_hb.setVisibility(mVideoList.get(position).getRedpackNotice() ==1?View.VISIBLE:View.GONE);
            }else {
                this.holder.iv_hb.setVisibility(View.GONE);
            }

            //直播中 - 播放lottie
            if (item.getStates()==1){
                // Live: the Lottie resource loops without end, and both animation and label become
                // visible, since the block above hid them for every state.
                this.holder.living_aim_layout.setBackgroundResource(R.drawable.newbang_living_bac);
                this.holder.living_aim.setAnimation(LiveLottieResUtils.INSTANCE.getLottieRes());
                this.holder.living_aim.setRepeatCount(ValueAnimator.INFINITE);
                this.holder.living_aim.playAnimation();

                this.holder.living_aim.setVisibility(View.VISIBLE);
                this.holder.living.setVisibility(View.VISIBLE);
            }else if (item.getStates()==0){
                // getState() of 1 means already subscribed; only the background drawable differs
                // between the two cases, the count text is the same.
                if (item.getState()==1){
                    this.holder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_has_subscribe);
                    this.holder.count.setText(item.getSubscribeNum()+"人预约");
                }else{
                    this.holder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_subscribe);
                    this.holder.count.setText(item.getSubscribeNum()+"人预约");
                }
            }else if (item.getStates()==2){
                // Repeats the red-packet hide done above and switches to the replay drawable.
                this.holder.iv_hb.setVisibility(View.GONE);
                this.holder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_live_reply);
                this.holder.count.setText(mVideoList.get(position).getSubscribeNum()+"人预约");
            }


        }

        // A new listener is set on every bind and captures this bind's position, which is always
        // 0.
        this.holder.living_aim_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked first, so a guest never reaches the placeholder or subscription
                // paths.
                if (!LoginStateHelper.isLogin()){
                    AppJumpUtils.startDuiaLoginActivity(mContext,"","",null);
                    return;
                }
                if (mCouse!=null){
                    jumpZhiBoListActivity();
                    return;
                }
                // Guards against an empty or shrunk list, because the listener lives on after the
                // bind that created it.
                if (position>=mVideoList.size()){
                    return;
                }
                //1、判断直播状态，列表中是否已经预约
                if (mVideoList.get(position).getStates()==0){
                    if (mVideoList.get(position).getState()==1){//已预约
                        ToastUtils.showShort("您已预约过该课程");
                    }else {//去预约
                        Log.e("TriadReceiver","sub:"+mVideoList.get(position).isSubscribe());
                        // Subscription is asynchronous; onFail does nothing, so the button keeps
                        // its unsubscribed look.
                        SubscribeChecker.subscribeLiving(mVideoList.get(position), new SubscribeChecker.Callback() {
                            @Override
                            public void onResult(int num) {//预约成功回调
                                // num is only logged; the count shown afterwards is derived from
                                // the bean instead.
                                Log.e("TriadReceiver","onResult num:"+num);
                                // Posted through a Handler made on the thread running onResult, so
                                // the repaint runs after this callback returns. It shows
                                // getSubscribeNum()+1 (120 becomes "121人预约") without changing the
                                // bean and stores true under a key such as
                                // "userId&7skuId&3classId&42". It then calls the listener with no
                                // null check, so setSubscribeSucceed must have been called first.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //1、更改button button 背景
                                        LivingAdapter.this.holder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_has_subscribe);

                                        //2、更改该项位置的数据
                                        LivingAdapter.this.holder.count.setText((mVideoList.get(position).getSubscribeNum()+1)+"人预约");

                                        // 3、修改holder  上层的缓存
                                        CacheStore.getInstance().put("userId&"+LoginUserInfoHelper.getInstance().getUserId()+"skuId&"+ MemberLevelUtils.getSkuId(AppContextHolder.getContext())+"classId&"+mVideoList.get(position).getId(),true);

                                        //4、UI 回调
                                        mSubscribeSucceed.subscribeSucceedClickCallback();
                                    }
                                });

                            }

                            @Override
                            public void onFail() {

                            }

                        });


                    }
                }else if (mVideoList.get(position).getStates()==1){

                    // The event name is the sku group id with "zhibo" appended (group 5 gives
                    // "5zhibo"), sent before the live room opens.
                    MobclickAgent.onEvent(mContext, MemberLevelUtils.getSkuGroupId(mContext)+"zhibo");
                    AppUtils.jumpToliving(mContext,AppUtils.conver2Bundle(mVideoList.get(position),mContext));
                }else if (mVideoList.get(position).getStates()==2){
                    // A replay opens through HomeAppUtils with the whole bean.
                    HomeAppUtils.jump2Reply(mContext,mVideoList.get(position));
                }
            }});


        // Whole-card tap: unlike the button there is no login check. Upcoming and replay classes
        // both go to the list, only a live class opens the room, and any other states value does
        // nothing.
        this.holder.layout.setOnClickListener(v -> {
            if (mCouse!=null){
                jumpZhiBoListActivity();
            }else if (position<mVideoList.size()) {
                if (mVideoList.get(position).getStates()==0){
                    jumpZhiBoListActivity();
                }else if (mVideoList.get(position).getStates()==1){
                    MobclickAgent.onEvent(mContext, MemberLevelUtils.getSkuGroupId(mContext)+"zhibo");
                    AppUtils.jumpToliving(mContext,AppUtils.conver2Bundle(mVideoList.get(position),mContext));
                }else if (mVideoList.get(position).getStates()==2){
                    jumpZhiBoListActivity();
                }
            }

        });

    }

    /**
     * 跳到直播预告列表
     */
    private void jumpZhiBoListActivity() {
        HomeAppUtils.startZhiBoListActivity(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_home_living, parent, false);
        return new LivingViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    @Override
    public int getItemCount() {
        // Always one card, however many beans setData supplied; with an empty list the card shows
        // its layout defaults or the placeholder.
        return 1;
    }

    public void clearData(){
        mVideoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds every child view once, so binding does no lookups.
     */
    static public class LivingViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;
        ConstraintLayout living_aim_layout;
        SimpleDraweeView pic;
        TextView course;
        TextView time;
        TextView count;
        TextView living,future;
        LottieAnimationView living_aim;
        ImageView iv_hb;


        public LivingViewHolder(@NonNull View itemView) {
            super(itemView);
            layout=(ConstraintLayout)itemView.findViewById(R.id.layout);
            living_aim_layout=(ConstraintLayout)itemView.findViewById(R.id.living_aim_layout);
            pic=(SimpleDraweeView)itemView.findViewById(R.id.header);
            course=(TextView)itemView.findViewById(R.id.course);
            time=(TextView)itemView.findViewById(R.id.time);
            count=(TextView)itemView.findViewById(R.id.count);
            living=(TextView)itemView.findViewById(R.id.living);
            living_aim=(LottieAnimationView)itemView.findViewById(R.id.living_aim);
            future=(TextView)itemView.findViewById(R.id.future);
            iv_hb=(ImageView) itemView.findViewById(R.id.iv_hb);
        }
    }

    /**
     * Replaces the contents of the same list object without notifying, so the caller must request
     * a rebind for the card to repaint; a null list throws from addAll.
     */
    public void setData(List<LiveBean> list){
        mVideoList.clear();
        mVideoList.addAll(list);
    }


    /**
     * Returns the adapter's own list, so changes made through it alter what the next bind shows.
     */
    public List<LiveBean> getmVideoList() {
        return mVideoList;
    }

    /**
     * 预约点击成功回调
     */
    public interface SubscribeSucceedListener{
        void subscribeSucceedClickCallback();
    }

    /**
     * Must be set before a subscription succeeds or upDateLiving runs, since both call the
     * listener without a null check.
     */
    public void setSubscribeSucceed(SubscribeSucceedListener subscribeSucceed){
        mSubscribeSucceed = subscribeSucceed;
    }

    /**
     * Marks the last bound class as subscribed from outside the click path, with the same repaint,
     * cache write and listener call as the subscribe callback; it does nothing until a bind with a
     * non-empty list has happened.
     */
    public void upDateLiving() {
        if(holder!=null&&item!=null){
            //1、更改button button 背景
            holder.living_aim_layout.setBackgroundResource(R.drawable.ssx_course_has_subscribe);
            //2、更改数据
            holder.count.setText((item.getSubscribeNum()+1)+"人预约");
            // 3、修改holder  上层的缓存
            CacheStore.getInstance().put("userId&"+LoginUserInfoHelper.getInstance().getUserId()+"skuId&"+ MemberLevelUtils.getSkuId(AppContextHolder.getContext())+"classId&"+item.getId(),true);
            mSubscribeSucceed.subscribeSucceedClickCallback();
        }

    }
}
