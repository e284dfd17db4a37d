/*
 * The Builder collects the view, size, focus and animation, and create hands them to the private
 * constructor. That constructor gives the popup a transparent background and lets outside touches
 * close it. showBackgroundDrak lowers the alpha of the window of the activity behind the popup to
 * 0.5. The dismiss listener sets it back to 1, so the dimming lasts only while the popup is open.
 * findActivity locates that activity from the stored context; without one, alpha changes are
 * skipped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.evdanix.modulevideo.view.RelativePopupWindow;

/**
 * A popup built from a view with a size and animation, shown relative to an anchor; it can dim the
 * screen behind it while it is open.
 */
public class PopWindow extends RelativePopupWindow {
    private final Context context;

    private PopWindow(Builder builder) {
        super(builder.view, builder.width, builder.height, builder.focusable);
        this.context = builder.context;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // An animation style of 0 keeps the default popup animation.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
        // Runs on every dismiss, so full opacity is restored even when the screen was never
        // dimmed.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /** Dims the screen behind the popup until it closes. */
    public void showBackgroundDrak() {
        setBackgroundAlpha(0.5f);
    }

    public void dissmiss() {
        dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The alpha applies to the whole activity window, so everything behind the popup fades
        // together.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapper contexts until an Activity appears; e.g. a ContextThemeWrapper around an
        // activity yields that activity, while the application context ends in a non-wrapper base
        // and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private View view;
        /**
         * Defaults: focusable, wrap-content size in both directions, and animation 0 (none set).
         */
        private boolean focusable = true;
        private int animationStyle;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopWindow create() {
            return new PopWindow(this);
        }
    }
}
