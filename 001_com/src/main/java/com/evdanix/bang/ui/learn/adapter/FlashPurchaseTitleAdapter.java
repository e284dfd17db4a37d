/*
 * Renders a one-item flash-sale title row with an hours, minutes and seconds countdown that ticks
 * once per second. The constructor seeds the remaining time. Each bind stops any running timer,
 * shows the current fields, and starts a fresh RxJava interval on the main thread that calls
 * computeTime and rewrites the three TextViews. When all three values reach zero, the timer is
 * disposed and the registered CountDownListener is notified, so setCountDownListener has to be
 * called before the countdown ends. cancelTimeDispose lets the owner stop the timer from outside.
 */
package com.evdanix.bang.ui.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import pay.freelogin.WapJumpUtils;

import unnamed.AppContextHolder;
import unnamed.DensityUtils;
import unnamed.MemberLevelUtils;

public class FlashPurchaseTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the live interval subscription so it can be released as a group; a rebind replaces it
     * with a new instance.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable timedispose = null;
    /**
     * Remaining time is kept in fields rather than in the view, so a rebind continues from the
     * current value instead of restarting from the constructor values.
     */
    private long hours = 0, minutes = 0, seconds = 0;
    private String right;
    private int topMargin;
    /**
     * Compared with right during binding; only this label makes the more arrow visible and
     * clickable.
     */
    private final String more = "更多";
    private int type;
    private long flashId;
    private CountDownListener mCountDownListener = null;
    public View.OnClickListener rightClickListener;

    public FlashPurchaseTitleAdapter(String right, long hours, long minutes, long seconds, int topMargin,
                                     int type, long flashId) {
        this.right = right;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.topMargin = topMargin;
        this.type = type;
        this.flashId = flashId;
    }


    /**
     * Does nothing when no timer exists or it has already been disposed; otherwise it disposes
     * both the timer and its container.
     */
    public void cancelTimeDispose() {
        if (timedispose != null && !timedispose.isDisposed()) {
            timedispose.dispose();
            timedispose = null;
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Margins are left, top, right, bottom in dp converted to pixels; only the top margin
        // varies, and it comes from the constructor.
        layoutHelper.setMargin(DensityUtils.dp2px(16), DensityUtils.dp2px(topMargin), DensityUtils.dp2px(16), DensityUtils.dp2px(20));
        layoutHelper.setItemCount(1);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_study_flash_purchase_title, parent, false);
        return new FlashPurchaseTitleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Subtracts one second, borrowing from minutes and then hours. Example: 1:00:00 gives seconds
     * -1 and minutes -1, then minutes 59 and hours 0, which is 0:59:59. At 0:00:00 the seconds are
     * set back to 0 and nothing else changes, so the clock never goes negative.
     */
    private void computeTime() {
        --seconds;

        if (seconds < 0) {
            if (minutes == 0 && hours == 0) {
                seconds = 0;
                return;
            }
            --minutes;
            seconds = 59;

            if (minutes < 0) {
                if (hours != 0) {
                    minutes = 59;
                    --hours;
                }
                if (hours < 0) hours = 0;
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        FlashPurchaseTitleViewHolder holder = (FlashPurchaseTitleViewHolder) baseHolder;
        // Disposing the old timer before starting another keeps at most one interval ticking, so
        // the clock does not speed up when the row is rebound.
        if (timedispose != null && !timedispose.isDisposed()) {
            timedispose.dispose();
            timedispose = null;
            compositeDisposable.dispose();
            compositeDisposable = new CompositeDisposable();
        }

        holder.hours.setText(getTv(hours));
        holder.minutes.setText(getTv(minutes));
        holder.seconds.setText(getTv(seconds));
        if (more.equals(right)) {
            holder.ivMore.setVisibility(View.VISIBLE);
            holder.ivMore.setOnClickListener(view -> WapJumpUtils.jumpToBookShop(AppContextHolder.getContext(), "" + (int) MemberLevelUtils.getSkuId(AppContextHolder.getContext()), "home_page",
                    "73", String.valueOf(flashId), 0, -1));
        } else {
            holder.ivMore.setVisibility(View.GONE);
        }

        if (timedispose == null) {


            // The interval first emits after one second, and observeOn delivers each tick on the
            // main thread so the TextViews can be changed. Each tick writes to the holder captured
            // by this bind.
            timedispose = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                            computeTime();
                            holder.hours.setText(getTv(hours));
                            holder.minutes.setText(getTv(minutes));
                            holder.seconds.setText(getTv(seconds));
                            // Reaching 0:00:00 ends the ticks; clearing timedispose lets a later
                            // bind start a new timer.
                            if (seconds == 0 && hours == 0 && minutes == 0) {
                                timedispose.dispose();
                                timedispose = null;
                                mCountDownListener.CountDownCallback();
                            }

                        }
                    });
            compositeDisposable.add(timedispose);
        }

    }

    /**
     * Pads values below 10 with a leading zero: 5 becomes "05", while 12 stays "12".
     */
    private String getTv(long time) {
        return time < 10 ? ("0" + time) : (time + "");
    }

    public static class FlashPurchaseTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView right;
        public ImageView ivMore;
        public TextView hours;
        public TextView minutes;
        public TextView seconds;

        public FlashPurchaseTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            right = itemView.findViewById(R.id.flash_tv_right);
            ivMore = itemView.findViewById(R.id.flash_iv_more);
            hours = itemView.findViewById(R.id.hours);
            minutes = itemView.findViewById(R.id.minutes);
            seconds = itemView.findViewById(R.id.seconds);

        }
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        mCountDownListener = countDownListener;
    }

    /**
     * Called from the tick handler when hours, minutes and seconds are all zero.
     */
    public interface CountDownListener {
        void CountDownCallback();
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }
}
