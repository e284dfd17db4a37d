package duia.duiaapp.login.core.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

import unnamed.DialogViewFactory;
import unnamed.ViewUtils;

/**
 * The camera permission was refused: tells the user, and offers the app's system settings to grant it.
 */
public class OutOfPermissionDialog extends BaseDialogHelper implements DialogViewFactory {
    private Context context;

    public static OutOfPermissionDialog getInstance() {
        OutOfPermissionDialog dialog = new OutOfPermissionDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public OutOfPermissionDialog setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_out_of_permission, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getView();
        if (root == null) {
            return;
        }
        TextView cancel = root.findViewById(R.id.tv_permission_cancel);
        TextView settings = root.findViewById(R.id.tv_permission_settings);
        ViewUtils.setOnClickListener(cancel, this);
        ViewUtils.setOnClickListener(settings, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_permission_settings) {
            Context ctx = context != null ? context : getContext();
            if (ctx != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.getPackageName(), null));
                if (!(ctx instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(intent);
            }
        }
        dismiss();
    }
}
