package duia.duiaapp.login.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The avatar choice at the bottom of the screen: take a photo (position 0), pick from the album (1), cancel.
 */
public class UserPhotoEditDialog extends Dialog {
    private OnPositionClickListener listener;

    public interface OnPositionClickListener {
        void onClick(int position);
    }

    public UserPhotoEditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnPositionClickListener(OnPositionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item("拍照", 0));
        root.addView(item("从相册选择", 1));
        root.addView(item("取消", -1));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text, final int position) {
        TextView view = new TextView(getContext());
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setOnClickListener(v -> {
            dismiss();
            if (position >= 0 && listener != null) {
                listener.onClick(position);
            }
        });
        return view;
    }
}
