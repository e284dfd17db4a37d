/*
 * Builds, in code, a centred dialog with a fixed title and one clickable text whose label is the
 * content. Back and outside touches do not close it. Tapping the text closes the dialog, then
 * calls the sure listener. Build it with getInstance, then call setContent before the view is
 * created, because createView reads the content and the listener at that moment.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * Shown when the live room closes by itself after the stream ended: the message and one button; the button
 * closes the dialog and runs the sure action.
 */
public class LivingFinishCloseDialog extends BaseDialogHelper {

    public interface OnSureListener {
        void onSure();
    }

    /**
     * Starts empty; setContent replaces it together with the listener.
     */
    private String content = "";
    private OnSureListener sureListener;

    public static LivingFinishCloseDialog getInstance() {
        LivingFinishCloseDialog dialog = new LivingFinishCloseDialog();
        dialog.setGravity(Gravity.CENTER);
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public LivingFinishCloseDialog setContent(String content, OnSureListener sureListener) {
        this.content = content;
        this.sureListener = sureListener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // Sizes are given in dp and turned into px with the screen density. With density 3, the
        // padding is 60 px, the minimum width 810 px and the corner radius 24 px.
        Context ctx = inflater.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * density);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth((int) (270 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        TextView title = new TextView(ctx);
        title.setText("直播已结束");
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView sure = new TextView(ctx);
        sure.setText(content);
        sure.setGravity(Gravity.CENTER);
        sure.setPadding(0, pad, 0, 0);
        sure.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs. With a null listener the tap only
            // closes the dialog.
            dismiss();
            if (sureListener != null) {
                sureListener.onSure();
            }
        });
        root.addView(sure);
        return root;
    }
}
