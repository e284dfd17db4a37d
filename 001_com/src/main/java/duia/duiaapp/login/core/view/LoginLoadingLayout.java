/*
 * A FrameLayout around a form that adds a clickable, semi-transparent cover with a centred
 * ProgressBar as an extra child and toggles it. Because the cover is clickable, it consumes
 * touches, so the form under it cannot be tapped while loading. The loading flag only mirrors the
 * last call.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A cover over a login form while a request runs: showLoading shows a spinner over the form and takes the
 * touches, showContent takes it away.
 */
public class LoginLoadingLayout extends FrameLayout {
    /**
     * The cover is created in the constructor but attached later, so the inflated children come
     * first and the cover is added after them.
     */
    private final FrameLayout cover;
    private boolean loading;

    public LoginLoadingLayout(Context context) {
        this(context, null);
    }

    public LoginLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new FrameLayout(context);
        cover.setClickable(true);
        cover.setBackgroundColor(0x33000000);
        ProgressBar progressBar = new ProgressBar(context);
        cover.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        cover.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The guard makes sure the cover is added only once. A layout built in code without
        // inflation gets the cover from showLoading instead.
        if (cover.getParent() == null) {
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void showLoading() {
        if (cover.getParent() == null) {
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loading = true;
        // bringToFront keeps the cover above any children added after inflation.
        cover.bringToFront();
        cover.setVisibility(VISIBLE);
    }

    public void showContent() {
        loading = false;
        cover.setVisibility(GONE);
    }

    public boolean isLoading() {
        return loading;
    }
}
