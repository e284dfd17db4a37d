/*
 * Shows a centered prompt with a title, a cancel button and a confirm button, and passes each
 * button tap to an ActionListener set by the caller. onClick never dismisses the dialog itself, so
 * the listener decides whether it closes after either choice. Back closes the dialog, but an
 * outside touch does not. Without a listener, both taps do nothing.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import unnamed.AppUtils2;
import unnamed.DialogViewFactory;
import unnamed.ViewUtils;

/**
 * check 设备
 */
public class DeviceCheckDialog extends BaseDialogHelper implements DialogViewFactory {

    private ActionListener listener;

    public static DeviceCheckDialog getInstance() {
        DeviceCheckDialog dialog = new DeviceCheckDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.ai_dialog_device_check, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        RelativeLayout contentLayout = view.findViewById(R.id.rl_content_layout);
        // Gives the content block a white drawable built by AppUtils2 in place of the layout's own
        // background.
        contentLayout.setBackground(AppUtils2.setDrawable(8, 0, R.color.cl_ffffff, R.color.cl_ffffff));
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvcontent = view.findViewById(R.id.tv_ok);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // Makes the title bold through its paint rather than through a bold typeface.
        tvTitle.getPaint().setFakeBoldText(true);
        ViewUtils.setOnClickListener(tvCancel, this);
        ViewUtils.setOnClickListener(tvcontent, this);
    }

    @Override
    public void onClick(View view) {

        // Tap ids are matched to the two buttons registered above, and each forward is skipped
        // when no listener is set.
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.OnCancelListener();
            }
        } else if (id == R.id.tv_ok) {
            if (listener != null) {
                listener.OnClickListener();
            }
        }

    }

    /**
     * Can be set before or after the dialog is shown, because onClick reads the field at tap time.
     */
    public void setClickListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {

        /**
         * Called for the confirm button; OnCancelListener is called for the cancel button.
         */
        void OnClickListener();

        void OnCancelListener();
    }
}
