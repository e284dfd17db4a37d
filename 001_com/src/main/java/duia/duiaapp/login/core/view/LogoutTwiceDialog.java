package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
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
 * Asks a second time before the account is deleted: confirm or cancel, each reported to loginDialogClick.
 */
public class LogoutTwiceDialog extends BaseDialogHelper implements DialogViewFactory {
    private loginDialogClick click;

    public interface loginDialogClick {
        void cancel();

        void confirm();
    }

    public static LogoutTwiceDialog getInstance() {
        LogoutTwiceDialog dialog = new LogoutTwiceDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public LogoutTwiceDialog logoutDialogOnClick(loginDialogClick click) {
        this.click = click;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_logout_twice, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getView();
        if (root == null) {
            return;
        }
        TextView cancel = root.findViewById(R.id.tv_logout_twice_cancel);
        TextView confirm = root.findViewById(R.id.tv_logout_twice_confirm);
        ViewUtils.setOnClickListener(cancel, this);
        ViewUtils.setOnClickListener(confirm, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_logout_twice_cancel) {
            dismiss();
            if (click != null) {
                click.cancel();
            }
        } else if (id == R.id.tv_logout_twice_confirm) {
            dismiss();
            if (click != null) {
                click.confirm();
            }
        }
    }
}
