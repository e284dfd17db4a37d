/*
 * Builds the new-user welfare pop-up in code, not from a layout. newInstance stores the picture
 * address and title as fragment arguments, and onCreateDialog reads them back. It stacks the
 * picture, the title and a consult button in a vertical column inside a plain Dialog. A tap on the
 * button posts an event on the default EventBus for any subscriber and then closes the dialog.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * The new-user welfare dialog: the welfare picture and title, and a consult button that posts
 * OnClickNewUserWelfareEvent (the main screen then opens the customer service).
 */
public class NewUserWelfareDialogFragmennt extends DialogFragment {
    public static final String TAG = "NewUserWelfareDialogFragmennt";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_TITLE = "title";

    /**
     * The values go into the arguments Bundle so they survive when the system recreates the
     * fragment; either may be null.
     */
    public static NewUserWelfareDialogFragmennt newInstance(String imageUrl, String title) {
        NewUserWelfareDialogFragmennt fragment = new NewUserWelfareDialogFragmennt();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imageUrl);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to an empty Bundle, so a fragment created without newInstance still shows,
        // with no picture and an empty title.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        SimpleDraweeView image = new SimpleDraweeView(requireContext());
        String imageUrl = args.getString(ARG_IMAGE);
        if (imageUrl != null) {
            image.setImageURI(imageUrl);
        }
        // The height of 600 is in pixels, so the picture's size on screen changes with screen
        // density.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        TextView title = new TextView(requireContext());
        title.setText(args.getString(ARG_TITLE, ""));
        root.addView(title);
        Button consult = new Button(requireContext());
        consult.setText("立即咨询");
        consult.setOnClickListener(v -> {
            EventBus.getDefault().post(new OnClickNewUserWelfareEvent());
            // The event is posted before the dismiss. Allowing state loss keeps a tap that comes
            // after the activity has saved its state from throwing.
            dismissAllowingStateLoss();
        });
        root.addView(consult);
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(root);
        return dialog;
    }
}
