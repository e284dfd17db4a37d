/*
 * Shows a pushed message in a dialog as an image. The image is either an animated GIF that Fresco
 * loads from a local file path, or a static bitmap scaled to a fixed dp width. Callers build the
 * dialog through one of the two getInstance factories, which set the dismiss behaviour, gravity,
 * message entity and either the bitmap or the GIF path. Once the view exists, onActivityCreated
 * picks a branch from the entity's image name and closes the dialog if that branch's source is
 * absent. Tapping the image passes the entity to the optional listener and closes the dialog; each
 * dismissal through dismissAllowingStateLoss recycles the held bitmap.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.notice.R;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.base.OnViewClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.utils.CommonUtils;
import com.blankj.utilcode.util.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.OnMessageClickListener;

public class JpushMessageDialog extends BaseDialogHelper implements OnViewClickListener {

    private JpushMessageEntity entity;
    /**
     * The dialog owns this bitmap once it is set: dismissAllowingStateLoss recycles it and clears
     * the field, so callers must not reuse the bitmap they passed in.
     */
    private Bitmap bitmap;
    /**
     * A local file path, read only when the entity's image name marks a GIF.
     */
    private String gifPath;
    private OnMessageClickListener clickListener;
    private SimpleDraweeView messageView;

    /**
     * Factory for the static-image case; gifPath is left unset, so this instance can show only the
     * bitmap branch.
     */
    public static JpushMessageDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside,
                                                 int gravity, JpushMessageEntity entity, Bitmap bitmap){
        JpushMessageDialog dialog = new JpushMessageDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        dialog.setData(entity);
        dialog.setBitmap(bitmap);
        return dialog;
    }

    /**
     * Factory for the GIF case; bitmap stays null, so a non-GIF entity shown through this instance
     * leads to dismissal.
     */
    public static JpushMessageDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside,
                                                 int gravity, JpushMessageEntity entity, String gifPath) {
        JpushMessageDialog dialog = new JpushMessageDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        dialog.setData(entity);
        dialog.setGifPath(gifPath);
        return dialog;
    }

    @Override
    public View createView(Context activity, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notice_dialog_jpush_message, container, false);
    }

    /**
     * Recycling comes after the superclass dismiss and frees the pixel memory. Nulling the field
     * means a second dismissal skips the recycle.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if(bitmap!=null){
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an entity there is nothing to show or to hand to the listener, so the dialog
        // closes at once.
        if(entity == null){
            this.dismissAllowingStateLoss();
            return;
        }
        View view = getView();
        messageView = (SimpleDraweeView)view.findViewById(R.id.dv_message);
        // The branch depends on how the entity's image string ends, not on which source was
        // supplied.
        if(CommonUtils.picIsGifByEndString(entity.getImage())){
            if(FileUtils.isFileExists(gifPath)){
                ConstraintLayout.LayoutParams contentlp = (ConstraintLayout.LayoutParams)messageView.getLayoutParams();
                // The animation gets a fixed 180 x 249.33 dp frame, converted to pixels.
                contentlp.width = CommonUtils.dip2px(180.0f);
                contentlp.height = CommonUtils.dip2px(249.33f);

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse("file://" + gifPath))
                        .setAutoPlayAnimations(true)
                        .build();
                messageView.setController(controller);
            }else{
                this.dismissAllowingStateLoss();
            }
        }else{
            if (bitmap!=null && !bitmap.isRecycled()) {
                int screenWidth = CommonUtils.getScreenWidth();
                ConstraintLayout.LayoutParams contentlp = (ConstraintLayout.LayoutParams)messageView.getLayoutParams();
                // The view is two thirds of the screen width, e.g. 720 px gives 480 px.
                contentlp.width = (int)(screenWidth * 0.6666667f);

                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                final int maxWidth = 250;

                // Height that keeps the bitmap's aspect ratio at a 250 width, in integer
                // arithmetic: a 600 x 900 bitmap gives 250*900/600 = 375. Multiplying before
                // dividing keeps precision that the other order would drop.
                int maxZoomHeight = maxWidth*bitmapHeight/bitmapWidth;
                // The scaled result replaces the field, so the recycle on dismissal acts on the
                // bitmap being displayed.
                bitmap = NoticeHelper.zoomImg(bitmap, CommonUtils.dip2px(maxWidth), CommonUtils.dip2px(maxZoomHeight));
                messageView.setImageBitmap(bitmap);
            }else{
                this.dismissAllowingStateLoss();
            }
        }

        ClickHelper.setOnClickListener(view.findViewById(R.id.iv_close), this);
        ClickHelper.setOnClickListener(messageView, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_close){
            dismissAllowingStateLoss();
        }else if(id == R.id.dv_message){
            // The listener runs before dismissal, while the entity and the tapped view are still
            // in place.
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

    /**
     * Each setter returns this, so calls can be chained after getInstance, for example to add the
     * click listener.
     */
    public JpushMessageDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public JpushMessageDialog setData(JpushMessageEntity entity) {
        this.entity = entity;
        return this;
    }

    public JpushMessageDialog setGifPath(String gifPath) {
        this.gifPath = gifPath;
        return this;
    }

    public JpushMessageDialog setOnClickListener(OnMessageClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
