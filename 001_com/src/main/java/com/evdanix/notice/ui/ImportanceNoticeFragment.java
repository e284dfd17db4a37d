/*
 * Shows the locally stored push notices, loaded through NoticeHelper's DAO, in a ListView sorted
 * newest first, or an empty state when there are none. onCreateView binds the views, and
 * onActivityCreated then loads and sorts the rows before sending their ids to
 * NoticeHelper.getJpushAble. That request's callback collects the ids that are still usable into
 * jpushIds. The adapter reads the shared notices field directly. Tapping a row either broadcasts
 * the notice id locally or shows an expiry toast, decided by jpushIds or, when that list is
 * missing, by the row's end time. showClearAllDialog, called from the hosting activity, deletes
 * every row after confirmation and makes the handler reload.
 */
package com.evdanix.notice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.notice.R;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeHelper;
import com.evdanix.tool_core.helper.ImageHelper;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;
import unnamed.ImageUrlUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.DataCallback;

/**
 * 重要通知模块
 */
public class ImportanceNoticeFragment extends Fragment  {
    /**
     * The adapter keeps no copy of the data. It reads the notices field, so reassigning or
     * clearing that field changes what it shows on the next notify.
     */
    private ImportanceNoticeFragment.MessageAdapter adapter;
    private List<JpushMessageEntity> notices;
    private ListView listView;
    /**
     * Sent by the clear action. handleMessage never checks msg.what, so any message to this
     * handler triggers a reload.
     */
    private int refreshMsgWhat = 0x35526;
    /**
     * Ids the server reported as still usable. It stays null until the callback fires, and its
     * state picks which branch a row click takes.
     */
    private List<Integer> jpushIds;
    private ProgressFrameLayout progressLayout;

    /**
     * Reloads every row from the DAO, replacing the list the adapter reads. The reloaded rows are
     * not re-sorted here. An empty result shows the empty view and hides the list; otherwise the
     * adapter is notified.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notices = NoticeHelper
                    .getInstance()
                    .getDao(getContext())
                    .loadAll();
            if (notices == null || notices.isEmpty()) {
                progressLayout.showEmpty(getString(R.string.notice_empty_tip));
                if (progressLayout != null) {
                    TextView mTextView = progressLayout.findViewById(R.id.text_title);
                    // The text size comes from a string resource parsed as an integer, so a
                    // non-numeric value would throw NumberFormatException.
                    mTextView.setTextSize(Integer.valueOf(getString(R.string.notice_empty_tip_size)));
                }
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    };
    private DataCallback dataCallback;

    /**
     * Builds the callback first, then sends the comma-joined ids of the loaded notices in a single
     * request.
     */
    private void getDate() {
        dataCallback = new DataCallback() {
            @Override
            public void successCallBack(Object result, int type, boolean isObjNull) {
                // Created lazily. If the callback fires more than once, ids accumulate, and
                // duplicates are kept.
                if (jpushIds == null) {
                    jpushIds = new ArrayList<>();
                }

                // The result is cast to Integer[]. Any other type throws ClassCastException, and a
                // null element throws while unboxing into the int loop variable.
                Integer[] list = (Integer[]) result;
                for (int jpushId : list) {
                    jpushIds.add(jpushId);
                }

            }

            @Override
            public void noDataCallBack(int type, boolean isObjNull) {

            }

            @Override
            public void noNetCallBack(int type, boolean isObjNull) {

            }
        };

        // With no loaded rows no request is made and jpushIds stays null, so row clicks fall back
        // to the end-time check.
        if (notices != null && notices.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (JpushMessageEntity notice : notices) {
                // For example, ids 3, 7 and 9 build "3,7,9,", and the trim below turns that into
                // "3,7,9".
                sb.append(notice.getId() + ",");
            }
            String str = sb.toString();
            if (!TextUtils.isEmpty(str)) {
                str = str.substring(0, str.length() - 1);
            }

            if (!TextUtils.isEmpty(str)) {
                NoticeHelper.getJpushAble(str, dataCallback);
            }
        }
    }


    /**
     * Loads the rows, creates the adapter, and sorts the rows newest first before attaching the
     * adapter. The adapter is attached only when rows exist.
     */
    public void initData() {
        notices = NoticeHelper
                .getInstance()
                .getDao(getContext())
                .loadAll();
        adapter = new ImportanceNoticeFragment.MessageAdapter(getContext());
        if (notices.size() == 0) {
            progressLayout.showEmpty(getString(R.string.notice_empty_tip));
            if (progressLayout != null) {
                TextView mTextView = progressLayout.findViewById(R.id.text_title);
                mTextView.setTextSize(Integer.valueOf(getString(R.string.notice_empty_tip_size)));
            }
        } else {
            Collections.sort(notices, new Comparator<JpushMessageEntity>() {
                @Override
                public int compare(JpushMessageEntity o1, JpushMessageEntity o2) {
                    long time1 = o1.getCreateTime();
                    long time2 = o2.getCreateTime();
                    // Returning explicit signs instead of a subtraction keeps the order correct
                    // for any long values. For example, with times 100 and 200, compare returns 1,
                    // so the item with time 200 is placed first.
                    if (time2 < time1) {
                        return -1;
                    } else if (time2 == time1) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            listView.setAdapter(adapter);
        }
    }



    @Override

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first, because getDate builds its id list from the notices it loads.
        initData();
        getDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData uses the views bound here, and it runs later, in onActivityCreated.
        View rootView = inflater.inflate(R.layout.notice_fragment_importance, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_tab);
        progressLayout = rootView.findViewById(R.id.ProgressframeLayout);
        return rootView;
    }



    @Override
    public void onDestroyView() {
        // Drops the fragment's reference to the callback when its view is torn down.
        if (dataCallback != null )dataCallback = null;
        super.onDestroyView();
    }

    /**
     * 清空所有通知
     */
    public void showClearAllDialog() {
        // Whether the list is null or empty, only the tip toast is shown and no dialog opens.
        if (notices == null) {
            ToastHelper.showCenterMessage(getString(R.string.notice_clear_tip));
            return;
        }
        if (notices.size() == 0) {
            ToastHelper.showCenterMessage(getString(R.string.notice_clear_tip));
        } else {
            // The arguments make the dialog cancellable with Back and by touching outside, and
            // pass Gravity.CENTER as its gravity.
            final LoginOutDialog dialog = LoginOutDialog.getInstance(true, true, Gravity.CENTER);
            dialog.setTitleTv("提示")
                    .setContentTv("是否清空所有通知")
                    .setOnLeftClickListener(new com.evdanix.tool_core.base.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).setOnRightClickListener(new com.evdanix.tool_core.base.ClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the stored rows and clears the in-memory list, so the adapter's
                    // count drops to zero at once. The message then makes the handler reload from
                    // the now-empty DAO and show the empty view.
                    NoticeHelper
                            .getInstance()
                            .getDao(getContext())
                            .deleteAll();
                    notices.clear();
                    handler.sendEmptyMessage(refreshMsgWhat);
                }
            }).show(getActivity().getSupportFragmentManager(), null);
        }
    }



    /**
     * Caches child lookups in a SparseArray stored as the row's tag. The first request for an id
     * calls findViewById, and later requests reuse the result. Because getView inflates a fresh
     * row on every call, each cache lives only as long as one row view.
     */
    static class ViewHolder {
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    private class MessageAdapter extends BaseAdapter {
        Context context;

        public MessageAdapter(Context context) {
            this.context = context;
        }

        public MessageAdapter() {
        }

        @Override
        public int getCount() {
            // The count follows the shared notices list. getItem returns null and getItemId
            // returns 0, so everything else works from the position alone.
            return notices.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a new row is inflated on every call.
            View itemView = LayoutInflater.from(context).inflate(R.layout.notice_ad_item_msglist, parent, false);
            TextView tvTitle = ViewHolder.get(itemView, R.id.tv_msgtitle);
            TextView tvTime = ViewHolder.get(itemView, R.id.tv_time);
            SimpleDraweeView ivIcon = ViewHolder.get(itemView, R.id.iv_msgitem);


            final JpushMessageEntity entity = notices.get(position);

            // For GIF images a controller is built with autoplay off, so the animation does not
            // play. Every other image goes through ImageHelper.
            if (CommonUtils.picIsGifByEndString(entity.getImage())){
                DraweeController draweeController = Fresco
                        .newDraweeControllerBuilder()
                        .setUri(ImageUrlUtils.getPicUrl(entity.getImage()))
                        .setAutoPlayAnimations(false)//停止播放
                        .build();
                ivIcon.setController(draweeController);
            } else {
                ImageHelper.setImageUri(ivIcon, ImageUrlUtils.getPicUrl(entity.getImage()));
            }


            tvTitle.setText(entity.getTitle());

            // The date is formatted in the default time zone; a notice created on March 5 shows as
            // "03月05日".
            tvTime.setText(new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date(entity.getCreateTime())));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the row by id so the click works on the stored state, not the copy
                    // captured at bind time.
                    JpushMessageEntity reEntity = NoticeHelper.getInstance()
                            .getDateById(getContext(), entity.getId());
                    // The action comes from NoticeHelper's broadcast tag. The intent is limited to
                    // this app's package and carries the id as the string extra "notice_id".
                    Intent intent = new Intent(NoticeHelper.getInstance().getBroadTag())
                            .setPackage(getContext().getPackageName())
                            .putExtra("notice_id", entity.getId() + "");
                    // When server ids are known, the row is never marked read. If the stored row
                    // no longer exists, nothing happens at all.
                    if (jpushIds != null && jpushIds.size() > 0){
                        if (reEntity != null){
                            // intValue boxes the id to Integer so that contains can match the
                            // Integer elements of the list.
                            if (jpushIds.contains(reEntity.getId().intValue())){
                                //返回的可用id中包含当前消息id,则发送广播
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            } else {
                                //不包含,则说明消息已过期
                                ToastHelper.showCenterMessage("消息已过期");
                            }
                        }
                    } else {
                        // Without server ids, the row is marked read first, then expiry is judged
                        // only from its end time.
                        if (reEntity != null) {
                            reEntity.setIsShow(true);//设置为已读
                            NoticeHelper
                                    .getInstance()
                                    .updateEntity(getContext(),reEntity);
                        }

                        long currentTime = TimeHelper.currentTimeMillis();//当前时间
                        // With an end time of 1000, a current time of 1001 shows the expiry toast,
                        // while a current time of exactly 1000 still broadcasts.
                        if (currentTime > entity.getEndTime()){
                            ToastHelper.showCenterMessage("消息已过期");
                        } else {
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                        }

                    }


                }
            });
            return itemView;
        }
    }
}
