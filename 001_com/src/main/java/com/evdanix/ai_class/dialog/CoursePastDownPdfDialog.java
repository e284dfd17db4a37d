/*
 * Shows a bottom-anchored, full-width sheet that lists the courseware files of one course. Each
 * row either starts a download, opens a finished file, or reports that a download is still
 * running. setParameters stores the course, its file list from getBigClassDataList and a callback,
 * and must run before the sheet is shown. onActivityCreated then builds the adapter, which reads
 * the shared downloadList field on each count and bind. Each row's state comes from the entity's
 * own getDownState and getDownUrl, and resetData swaps in a new course and redraws the rows.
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
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import unnamed.AppUtils2;
import unnamed.DialogViewFactory;
import unnamed.DownStatusUtils;
import com.evdanix.library.duia_utils.FrescoUtils;
import unnamed.SchemeUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

/**
 * 下载课件
 */
public class CoursePastDownPdfDialog extends BaseDialogHelper {

    /**
     * Course whose files are listed; its class id, chapter name and course name are also passed on
     * when a stale record is deleted.
     */
    public CourseBean courseBean;
    /**
     * The adapter reads this on every count and bind, so replacing the list and notifying the
     * adapter is enough to redraw.
     */
    public List<CoursewareDownloadEntity> downloadList;
    public DownloadAdapter adapter;
    public PastDownloadListener listener;

    /**
     * Builds a sheet that closes with back but not with an outside tap, pinned to the bottom at
     * full width (width factor 1).
     */
    public static CoursePastDownPdfDialog getInstance() {
        CoursePastDownPdfDialog dialog = new CoursePastDownPdfDialog();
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

    public DownloadAdapter getAdapter() {
        return adapter;
    }

    public CourseBean getCourseBean() {
        return courseBean;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here rather than in setParameters, so getAdapter returns null
        // until the dialog view exists.
        View view = getView();
        ViewUtils.clicks(view.findViewById(R.id.tv_cancel), new DialogViewFactory() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.rcv_mid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DownloadAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置参数
     */
    public CoursePastDownPdfDialog setParameters(final CourseBean courseBean, PastDownloadListener listener) {
        this.courseBean = courseBean;
        // Taken from the bean once; a later change to the bean's list is only seen after resetData
        // runs.
        downloadList = this.courseBean.getBigClassDataList();
        this.listener = listener;
        return this;
    }

    /**
     * Replaces the course and its list. The adapter is notified only if onActivityCreated has
     * already created it; otherwise the new list is read when the adapter is built.
     */
    public void resetData(CourseBean courseBean) {
        this.courseBean = courseBean;
        downloadList = courseBean.getBigClassDataList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class DownloadAdapter extends RecyclerView.Adapter<PastDownloadHolder> {

        @Override
        public int getItemCount() {
            // Yields 0 whenever AppUtils2.checkList rejects the list, so an absent list shows an
            // empty sheet.
            return AppUtils2.checkList(downloadList) ? downloadList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull PastDownloadHolder holder, int position) {

            // Null entries are skipped, so that recycled row keeps whatever it last showed.
            if (AppUtils2.checkList(downloadList) && downloadList.get(position) != null) {

                final CoursewareDownloadEntity entity = downloadList.get(position);
                holder.sizeView.setText(entity.getFilesize());
                holder.nameView.setText(entity.getFilename());

                ViewUtils.clicks(holder.actionView, new DialogViewFactory() {
                    @Override
                    public void onClick(View view) {

                        // A state of zero or more means a download record exists for this file; a
                        // negative state means nothing was fetched yet and goes straight to the
                        // listener.
                        if(entity.getDownState()>=0){

                            /**
                             * 判断课件地址是否变化
                             */
                            if(AppUtils2.isStringSame(entity.getDownUrl(),AppUtils2.getFileUrl(entity.getUrl()))){

                                // Reached only when the stored download URL equals the URL derived
                                // from the entity's current address. Then only a state whose
                                // status message is the finished one opens the file; any other
                                // state shows the in-progress toast.
                                if ("已完成".equals(DownStatusUtils.getStatusRetrofitMsg(entity.getDownState()))) {

                                    // The viewer intent carries the file name, a source of 2 and
                                    // the local path from getDownFile.
                                    Intent intent = SchemeUtils.getSchemeIntent(61569, null);
                                    intent.putExtra("fileName", entity.getFilename());
                                    intent.putExtra("source", 2);
                                    intent.putExtra("filePath", entity.getDownFile());
                                    getActivity().startActivity(intent);

                                }else{

                                    ToastUtils.showCenterMessage("下载中...");

                                }

                            }else{

                                /**
                                 *  删除文件和记录
                                 */
                                CourseWareRecordHelper.delRecord(entity.getDownFile(),courseBean.getClassId(),(int) entity.getId(),courseBean.getChapterName(),courseBean.getCourseName());


                                // Reached when the URLs differ, meaning the file changed after it
                                // was cached. The outdated local file and its record have already
                                // been deleted, and this centered notice cannot be closed by back
                                // or an outside tap. Its one button hands the entity to the
                                // listener to fetch the new version.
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

                        }else{
                            listener.downLoad(courseBean, entity);
                        }
                    }
                });
                //默认点击事件是下载  图片是隐藏的
                holder.iconView.setVisibility(View.GONE);
                // The label comes from the same state. A state of 5 shows view with a completed
                // size text, any other non-negative state shows downloading with the animated
                // icon, and a negative state shows download. The icon is hidden just before this
                // so a recycled row never keeps a stale animation.
                if(entity.getDownState()>=0){
                    if (entity.getDownState() == 5) {
                        //去查看
                        holder.actionView.setText("查看");
                        holder.sizeView.setText("已完成");
                    } else {
                        holder.actionView.setText("下载中");
                        holder.iconView.setVisibility(View.VISIBLE);
                        FrescoUtils.setGifDrawable(holder.iconView, R.drawable.ai_v522_item_kejian_downing);
                    }

                }else{
                    holder.actionView.setText("下载");
                }

                // Hides the divider only under the last row; with 3 files size is 2, so position 2
                // has no divider while positions 0 and 1 keep it.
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
        public PastDownloadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_dialog_item_coseware_download, parent, false);
            return new PastDownloadHolder(view);
        }
    }

    /**
     * Holds the name, size, action label, animated icon and divider views of one row layout.
     */
    class PastDownloadHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public TextView actionView;
        public SimpleDraweeView iconView;
        public View dividerView;

        public PastDownloadHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.sizeView = itemView.findViewById(R.id.tv_size);
            this.actionView = itemView.findViewById(R.id.tv_download);
            this.iconView = itemView.findViewById(R.id.sdv_course_ware);
            this.dividerView = itemView.findViewById(R.id.view_bottom);
        }
    }

    /**
     * Called with the course and the chosen file whenever a row needs a fresh download.
     */
    public interface PastDownloadListener {
        void downLoad(CourseBean courseBean, CoursewareDownloadEntity entity);
    }
}
