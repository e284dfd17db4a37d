package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the step-by-step forms: swiping between the steps can be switched off (setIsCanScroll), so the
 * steps are changed by the form only.
 */
public class NoFlyingViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public NoFlyingViewPager(Context context) {
        super(context);
    }

    public NoFlyingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
