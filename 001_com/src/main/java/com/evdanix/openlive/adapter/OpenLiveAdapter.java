/*
 * Binds each OpenLive to a row and picks the action button's text from the item's states and
 * booking flag. Button taps are routed by phase. A class not yet live goes to the
 * SubscribeClickListener. A live or replay class, or any class when no subscribe listener is set,
 * is passed on as an ordinary row click, so callers should set both listeners before the list is
 * shown.
 */
package com.evdanix.openlive.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.openlive.R;
import com.evdanix.openlive.bean.OpenLive;

/**
 * Rows of the open-live list: picture, title, time and subscriptions, and a button that reads "进入直播"
 * (live now), "看回放" (replay) or "预约"/"已预约" (not started; a tap asks to subscribe).
 */
public class OpenLiveAdapter extends BaseQuickAdapter<OpenLive, BaseViewHolder> {

    public interface SubscribeClickListener {
        void onSubscribe(OpenLive openLive);
    }

    private final Context context;
    private final boolean showSubscribeNum;
    private SubscribeClickListener subscribeClickListener;

    public OpenLiveAdapter(Context context, boolean showSubscribeNum) {
        super(R.layout.ol_item_open_live);
        this.context = context;
        this.showSubscribeNum = showSubscribeNum;
    }

    /** Row taps go to the listener. */
    public void addOnItemClickListener(final com.chad.library.adapter.base.listener.OnItemClickListener listener) {
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both row taps and action-button taps on live or replay classes end up here, in
                // onSimpleItemClick.
                listener.onSimpleItemClick(adapter, view, position);
            }
        });
    }

    public void setOnSubscribeClickListener(SubscribeClickListener listener) {
        this.subscribeClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenLive item) {
        helper.setText(R.id.ol_item_title, item.getTitle());
        helper.setText(R.id.ol_item_time, item.getStartTime() + "-" + item.getEndTime());
        helper.setText(R.id.ol_item_num, item.getSubscribeNum() + "人已约");
        // The count view is shown or hidden by showSubscribeNum alone, whatever the count is.
        helper.setGone(R.id.ol_item_num, showSubscribeNum);
        String action;
        switch (item.getStates()) {
            case 1:
                action = "进入直播";
                break;
            case 2:
                action = "看回放";
                break;
            default:
                // Any states value other than 1 or 2 is treated as booking; e.g. 0 with
                // isSubscribe false gives "预约".
                action = item.isSubscribe() ? "已预约" : "预约";
                break;
        }
        helper.setText(R.id.ol_item_action, action);
        helper.setOnClickListener(R.id.ol_item_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A class that is already booked still calls onSubscribe, so the listener decides
                // what a second tap means.
                if (item.getStates() != 1 && item.getStates() != 2 && subscribeClickListener != null) {
                    subscribeClickListener.onSubscribe(item);
                } else if (getOnItemClickListener() != null) {
                    // OpenLive defines no equals, so indexOf finds the item by identity; it gives
                    // -1 if the item is no longer in the data.
                    getOnItemClickListener().onItemClick(OpenLiveAdapter.this, v, getData().indexOf(item));
                }
            }
        });
    }
}
