package duia.duiaapp.login.core.helper;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import duia.duiaapp.login.R;

/**
 * The two looks of a login form's action button: tappable (white on the green shape) and not tappable (grey
 * on the plain shape).
 */
public class LoginUISettingHelper {

    public static void setClick(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setClickable(true);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.cl_ffffff));
        textView.setBackgroundResource(R.drawable.shape_login_corner_point);
    }

    public static void setNoClick(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setClickable(false);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.cl_999999));
        textView.setBackgroundResource(R.drawable.shape_login_corner);
    }
}
