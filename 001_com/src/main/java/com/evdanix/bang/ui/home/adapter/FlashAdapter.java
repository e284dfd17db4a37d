/*
 * Holds one offer, mFlashBean, shared by every row, and fetches it through
 * BangRepository.getFlashPurchase for the current SKU. A bind shows the cached offer or hides the
 * row, then may start a fetch whose answer fills the same holder. Showing an offer builds a
 * FlashPurchaseTitleAdapter with the time left and a StudyFlashPurchaseAdapter for the card, and
 * binds both straight into sub-holders inside the row. When the title's countdown ends, the cache
 * and the loaded flag are cleared and the section redraws, which starts a new fetch. Starting a
 * request disposes any request still in flight.
 */
package com.evdanix.bang.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evdanix.bang.R;
import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.ui.learn.adapter.FlashPurchaseTitleAdapter;
import com.evdanix.bang.ui.learn.adapter.StudyFlashPurchaseAdapter;
import com.evdanix.bang.ui.learn.bean.StudyFlashPurBean;
import com.evdanix.bangcore.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppContextHolder;
import unnamed.MemberLevelUtils;

/**
 * The flash-sale ("限时秒杀") section of the home and study lists: one row per data entry, showing
 * the current offer of the SKU with its countdown. The offer is asked for when the row is first
 * bound, and again on every bind of an adapter built for a refresh. With no current offer the row
 * stays empty (collapsed).
 */
public class FlashAdapter extends DelegateAdapter.Adapter<FlashAdapter.FlashViewHolder> {
    private final Context mContext;
    /**
     * When true, every bind fetches again. When false, only the first bind fetches, and later
     * binds reuse mFlashBean.
     */
    private final boolean mIsRefresh;
    /**
     * Only the size is read: each entry yields one row, and every row shows the same mFlashBean.
     */
    private final List<String> mData = new ArrayList<>();
    private final BangRepository mRepository = new BangRepository();
    /**
     * Set by each answer, including a null one, and cleared when the countdown ends. An error
     * leaves it untouched.
     */
    private StudyFlashPurBean mFlashBean;
    /**
     * Set before the request starts, so binds that arrive while it is in flight do not start a
     * second one. The countdown callback resets it so the next bind fetches again.
     */
    private boolean mLoaded = false;
    /**
     * The request in flight. load disposes it before starting another, so only the newest answer
     * reaches a holder.
     */
    private Disposable mDisposable;

    public FlashAdapter(Context context, boolean isRefresh) {
        mContext = context;
        mIsRefresh = isRefresh;
    }

    /**
     * A null list empties the section.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 8. The other home sections shown use types 1 and 4.
        return 8;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public FlashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FlashViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_flash, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FlashViewHolder holder, int position) {
        // Shows the cached offer at once. Without one, the row stays collapsed until an answer
        // arrives.
        if (mFlashBean != null) {
            show(holder, mFlashBean);
        } else {
            holder.container.setVisibility(View.GONE);
        }
        // For example, on an adapter built with isRefresh false, the first bind fetches and a bind
        // after scrolling only redraws from mFlashBean. With isRefresh true, both binds fetch.
        if (!mLoaded || mIsRefresh) {
            mLoaded = true;
            load(holder);
        }
    }

    private void load(final FlashViewHolder holder) {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        int skuId = (int) MemberLevelUtils.getSkuId(AppContextHolder.getContext());
        // The request runs on the io scheduler, and its answer is handled on the main thread,
        // where the views are touched.
        mDisposable = mRepository.getFlashPurchase(skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<StudyFlashPurBean>>() {
                    @Override
                    public void accept(BaseResponse<StudyFlashPurBean> response) {
                        // Even a null answer is cached, so later binds hide the row without
                        // fetching again.
                        mFlashBean = response.getResInfo();
                        if (mFlashBean != null) {
                            show(holder, mFlashBean);
                        } else {
                            holder.container.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the row hides, but any earlier offer stays in mFlashBean, so
                        // a later bind shows it again.
                        holder.container.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onViewRecycled(@NonNull FlashViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.titleAdapter != null) {
            // A holder going back to the pool hands its title adapter to cancelTimeDispose, so no
            // old countdown stays tied to it.
            holder.titleAdapter.cancelTimeDispose();
        }
    }

    private void show(FlashViewHolder holder, StudyFlashPurBean bean) {
        holder.container.setVisibility(View.VISIBLE);
        // endTime is in epoch milliseconds, and an end already past gives 0. For example,
        // 3,725,000 ms left gives 3725 s, which is 1 hour, 3725 % 3600 / 60 = 2 minutes and 3725 %
        // 60 = 5 seconds.
        long left = Math.max(0, bean.getEndTime() - System.currentTimeMillis()) / 1000;
        // show runs again on the same holder on each bind and each answer, so the old title
        // adapter's countdown is cancelled before it is replaced.
        if (holder.titleAdapter != null) {
            holder.titleAdapter.cancelTimeDispose();
        }
        // Gets the hours, minutes and seconds computed above, plus the offer id.
        holder.titleAdapter = new FlashPurchaseTitleAdapter("更多", left / 3600, left % 3600 / 60, left % 60, 0, 9, bean.getId());
        // When time runs out, clearing the cache and the loaded flag before redrawing makes every
        // row hide and the next bind fetch the following offer.
        holder.titleAdapter.setCountDownListener(new FlashPurchaseTitleAdapter.CountDownListener() {
            @Override
            public void CountDownCallback() {
                mFlashBean = null;
                mLoaded = false;
                notifyDataSetChanged();
            }
        });
        // Neither nested adapter is attached to a RecyclerView. Their onBindViewHolder is called
        // directly, at position 0, to fill holders built around this row's own title and card
        // views.
        holder.titleAdapter.onBindViewHolder(holder.titleHolder, 0);
        // A new card adapter is made on each show and given only this bean.
        StudyFlashPurchaseAdapter cardAdapter = new StudyFlashPurchaseAdapter(mContext);
        cardAdapter.setData(bean);
        cardAdapter.onBindViewHolder(holder.cardHolder, 0);
    }

    public static class FlashViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;
        final FlashPurchaseTitleAdapter.FlashPurchaseTitleViewHolder titleHolder;
        final StudyFlashPurchaseAdapter.StudyFlashPurchaseAdapterViewHolder cardHolder;
        /**
         * Replaced on each show and kept so the next show or a recycle can cancel its countdown.
         */
        FlashPurchaseTitleAdapter titleAdapter;

        public FlashViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_flash);
            // Wraps the row's sub-views in the other adapters' holder types, so their bind code
            // can fill them.
            titleHolder = new FlashPurchaseTitleAdapter.FlashPurchaseTitleViewHolder(itemView.findViewById(R.id.flash_title));
            cardHolder = new StudyFlashPurchaseAdapter.StudyFlashPurchaseAdapterViewHolder(itemView.findViewById(R.id.flash_card));
        }
    }
}
