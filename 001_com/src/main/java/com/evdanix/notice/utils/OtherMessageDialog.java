/*
 * Shows a pushed message as one static bitmap in a dialog with a close button. The dialog is built
 * through getInstance and shows the bitmap once its activity is created. It closes itself when the
 * bitmap is missing or already recycled. Tapping the image passes the entity to the optional
 * listener before closing, and each dismissal recycles and drops the bitmap.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdanix.notice.R;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.base.OnViewClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ClickHelper;

import unnamed.OnMessageClickListener;

public class OtherMessageDialog extends BaseDialogHelper implements OnViewClickListener {
    private JpushMessageEntity entity;
    /**
     * The dialog owns this bitmap once it is set; dismissAllowingStateLoss recycles it, so the
     * caller's reference is unusable afterwards.
     */
    private Bitmap bitmap;
    private OnMessageClickListener clickListener;
    private ImageView imageView;

    public static OtherMessageDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside,
                                                 int gravity, JpushMessageEntity entity, Bitmap bitmap){
        OtherMessageDialog dialog = new OtherMessageDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        dialog.setData(entity);
        dialog.setBitmap(bitmap);
        return dialog;
    }

    @Override
    public View createView(Context activity, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notice_dialog_other_message, container, false);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Clearing the field after the recycle means a repeated dismissal does not recycle twice.
        if(bitmap!=null){
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // The layout's image view carries the dv_message id, which onClick matches to tell it
        // apart from the close button.
        imageView = (ImageView)view.findViewById(R.id.dv_message);

        // The entity is not checked here; only a usable bitmap decides whether the dialog stays
        // open.
        if(bitmap!=null && !bitmap.isRecycled()){
            imageView.setImageBitmap(bitmap);
        }else{
            this.dismissAllowingStateLoss();
        }

        ClickHelper.setOnClickListener(view.findViewById(R.id.iv_close), this);
        ClickHelper.setOnClickListener(imageView, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_close){
            dismissAllowingStateLoss();
        }else if(id == R.id.dv_message){
            // The listener is called before dismissal, so it sees the view and entity before the
            // bitmap is recycled.
            if(clickListener!=null){
                clickListener.onClickImpl(view, entity);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public OtherMessageDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public OtherMessageDialog setData(JpushMessageEntity entity) {
        this.entity = entity;
        return this;
    }

    /**
     * Returns this for chaining after getInstance.
     */
    public OtherMessageDialog setOnClickListener(OnMessageClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
