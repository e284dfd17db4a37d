/*
 * Shows a bottom-anchored, full-width sheet that lists a course's courseware files, with each row
 * starting a download, opening a finished file, or reporting one that is still running. Each
 * file's status comes from a map of TextDownBean records keyed by the entity id. That map is
 * passed in through setParameters and later replaced through the adapter's refreshAdapter.
 * setParameters must run before the dialog is shown, because onActivityCreated hands the current
 * map to a new adapter that reads the dialog's downloadList on every bind. Starting downloads is
 * left to the DownloadListener2 callback.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CoursewareDownloadEntity;
import com.evdanix.ai_class.hepler.CourseWareRecordHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

import unnamed.AppUtils2;
import unnamed.DialogViewFactory;
import com.evdanix.library.duia_utils.FrescoUtils;
import unnamed.SchemeUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

/**
 * 下载课件
 */
public class CoursewareDownloadDialog extends BaseDialogHelper {

    /**
     * Map given at setup and used only to create the adapter; the adapter then keeps and replaces
     * its own reference.
     */
    public Map<Long, TextDownBean> downStates;
    public CourseBean courseBean;
    public List<CoursewareDownloadEntity> downloadList;
    public DownloadAdapter adapter;
    public DownloadListener2 listener;

    /**
     * Closes with back but not with an outside tap, and is pinned to the bottom at full width.
     */
    public static CoursewareDownloadDialog getInstance() {
        CoursewareDownloadDialog dialog = new CoursewareDownloadDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(1f);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.ai_dialog_courseware_download, viewGroup, false);
    }

    /**
     * Returns null until onActivityCreated has built the adapter, so refresh calls must wait until
     * the view exists.
     */
    public DownloadAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ViewUtils.clicks(view.findViewById(R.id.tv_cancel), new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.rcv_mid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes whatever map setParameters stored; if setParameters has not run, the adapter
        // starts with no map.
        adapter = new DownloadAdapter(downStates);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置参数
     */
    public CoursewareDownloadDialog setParameters(CourseBean courseBean, Map<Long, TextDownBean> downStates, DownloadListener2 listener) {
        this.courseBean = courseBean;
        downloadList = this.courseBean.getBigClassDataList();
        this.downStates = downStates;
        this.listener = listener;
        return this;
    }

    public class DownloadAdapter extends RecyclerView.Adapter<DownloadHolder> {

        /**
         * Current status records, replaced as a whole by refreshAdapter.
         */
        Map<Long, TextDownBean> downStates;

        public DownloadAdapter(Map<Long, TextDownBean> downStates) {
            this.downStates = downStates;
        }

        @Override
        public int getItemCount() {
            // Yields 0 whenever AppUtils2.checkList rejects the list.
            return AppUtils2.checkList(downloadList) ? downloadList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull DownloadHolder holder, int position) {

            if (AppUtils2.checkList(downloadList) && downloadList.get(position) != null) {

                final CoursewareDownloadEntity entity = downloadList.get(position);
                holder.sizeView.setText(entity.getFilesize());
                holder.nameView.setText(entity.getFilename());
                // Boxes the id explicitly as Long so it matches the map's Long keys, since an
                // Integer with the same value would not equal them. The record is captured at bind
                // time, so the click handler acts on that state until the next refresh.
                final TextDownBean bean = downStates.get(new Long(entity.getId()));
                ViewUtils.clicks(holder.actionView, new DialogViewFactory() {
                    @Override
                    public void onClick(View view) {
                        // No record means the file was never fetched, so the tap goes straight to
                        // the listener at the end.
                        if (bean != null) {
                            // A stored URL that differs from the one derived from the entity's
                            // current address means the file changed after it was cached.
                            if(bean.getDownUrl().equals(AppUtils2.getFileUrl(entity.getUrl()))){
                                // State 1 marks a finished download, which opens the saved file
                                // with its name, a source of 2 and the path from the record. Any
                                // other state shows the in-progress toast.
                                if (bean.getDownState() == 1) {

                                    Intent intent = SchemeUtils.getSchemeIntent(61569, null);
                                    intent.putExtra("fileName", entity.getFilename());
                                    intent.putExtra("source", 2);
                                    intent.putExtra("filePath", downStates.get(new Long(entity.getId())).getFilepath());
                                    getActivity().startActivity(intent);
                                } else {
                                    ToastUtils.showCenterMessage("下载中...");

                                }
                            }else{
                                // Before the user is asked to download again, the outdated local
                                // file and its record are removed, using the record's path and the
                                // course's class id, chapter name and course name.
                                CourseWareRecordHelper.getInstance();
                                /**
                                 *  删除文件和记录
                                 */
                                CourseWareRecordHelper.delRecord(downStates.get(new Long(entity.getId())).getFilepath(),courseBean.getClassId(),(int) entity.getId(),courseBean.getChapterName(),courseBean.getCourseName());
                                
                                // A centered notice that cannot be closed by back or an outside
                                // tap; its one button passes the entity to the listener for a
                                // fresh download.
                                OneBtTitleDialog.getInstance(false, false, Gravity.CENTER)
                                        .setActionTv("知道了")
                                        .setTitleTv("老师更新了课件内容，需要重新缓存")
                                        .setOnClickListener(new DialogViewFactory() {
                                            @Override
                                            public void onClick(View view) {
                                                listener.downLoad(courseBean, entity);
                                            }
                                        })
                                        .show(getChildFragmentManager(), null);
                            }
                        } else {
                            listener.downLoad(courseBean, entity);
                        }
                    }
                });
                //默认点击事件是下载  图片是隐藏的
                holder.iconView.setVisibility(View.GONE);
                // The label follows the same record. State 1 shows view with a completed size
                // text, any other state shows downloading with the animated icon, and no record
                // shows download.
                if (bean != null) {
                    if (bean.getDownState() == 1) {
                        //去查看
                        holder.actionView.setText("查看");
                        holder.sizeView.setText("已完成");
                    } else {
                        holder.actionView.setText("下载中");
                        holder.iconView.setVisibility(View.VISIBLE);
                        FrescoUtils.setGifDrawable(holder.iconView, R.drawable.ai_v522_item_kejian_downing);
                    }
                } else {
                    holder.actionView.setText("下载");
                }
                // Hides the divider only under the last row; with 4 files size is 3, so only
                // position 3 loses it.
                int size = downloadList.size() - 1;
                if (position == size) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

            }

        }

        @NonNull
        @Override
        public DownloadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_dialog_item_coseware_download, parent, false);
            return new DownloadHolder(view);
        }

        /**
         * 刷新下载状态
         *
         */
        public void refreshAdapter(Map<Long, TextDownBean> downStates) {
            // Swapping the map and notifying rebinds every row, so each click handler captures its
            // record again from the new map.
            this.downStates = downStates;
            notifyDataSetChanged();
        }
    }

    class DownloadHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public TextView actionView;
        public SimpleDraweeView iconView;
        public View dividerView;

        public DownloadHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.sizeView = itemView.findViewById(R.id.tv_size);
            this.actionView = itemView.findViewById(R.id.tv_download);
            this.iconView = itemView.findViewById(R.id.sdv_course_ware);
            this.dividerView = itemView.findViewById(R.id.view_bottom);
        }
    }

    /**
     * Receives the course and the chosen file whenever a row needs a fresh download.
     */
    public interface DownloadListener2 {
        void downLoad(CourseBean courseBean, CoursewareDownloadEntity entity);
    }
}
