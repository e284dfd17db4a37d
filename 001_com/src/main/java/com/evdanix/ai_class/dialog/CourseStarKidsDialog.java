package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.AppUtils2;
import unnamed.DialogViewFactory;
import com.evdanix.library.duia_utils.FrescoUtils;
import unnamed.ImageUrlUtils;
import unnamed.ViewUtils;

/**
 * Shows a dialog that displays a class's study QR image when one is set, and otherwise falls back
 * to a plain tappable area that closes the dialog. The info must be passed through setShortInfo
 * before the dialog's activity is created, because onActivityCreated reads it only once. Taps on
 * the close icon and on the root layout both dismiss through the shared onClick.
 */
public class CourseStarKidsDialog extends BaseDialogHelper implements DialogViewFactory {

    ClassShortInfo classInfo;

    /**
     * Lets the caller choose back-cancel, outside-touch cancel and gravity for each use.
     */
    public static CourseStarKidsDialog getInstance(boolean isCanCancel, boolean isCancelOutSide, int gravity) {

        CourseStarKidsDialog dialog = new CourseStarKidsDialog();
        dialog.setCanceledBack(isCanCancel);
        dialog.setCanceledOnTouchOutside(isCancelOutSide);
        dialog.setGravity(gravity);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.ai_dialog_star_kids, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        View view = getView();
        // All view wiring is skipped when no view was created.
        if (view != null) {

            ViewUtils.setOnClickListener(view.findViewById(R.id.iv_close), this);
            ViewUtils.setOnClickListener(view.findViewById(R.id.cl_root), this);
            ViewUtils.setOnClickListener(view.findViewById(R.id.ll_anim_root), null);

            View vClick = view.findViewById(R.id.v_click);
            SimpleDraweeView sdvBg = view.findViewById(R.id.sdv_bg);

            // With a non-empty QR image string, the image is shown and the fallback click area is
            // hidden and given no listener. Otherwise the image is hidden and a tap on the
            // fallback area dismisses the dialog.
            if (classInfo != null && AppUtils2.checkString(classInfo.getStudyQrImgs())) {
                sdvBg.setVisibility(View.VISIBLE);
                vClick.setVisibility(View.GONE);
                ViewUtils.setOnClickListener(vClick, null);
                FrescoUtils.setImageUri(sdvBg, ImageUrlUtils.getPicUrl(classInfo.getStudyQrImgs()));
            }else{
                sdvBg.setVisibility(View.GONE);
                vClick.setVisibility(View.VISIBLE);
                ViewUtils.setOnClickListener(vClick, new DialogViewFactory() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Both the close icon and the outer root layout close the dialog; any other id that
        // reaches here is ignored.
        if (id == R.id.iv_close
            || id == R.id.cl_root) {

            dismiss();
        }
    }

    public CourseStarKidsDialog setShortInfo(ClassShortInfo shortInfo) {
        this.classInfo = shortInfo;
        return this;
    }
}
