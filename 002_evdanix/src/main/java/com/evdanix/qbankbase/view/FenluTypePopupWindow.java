/*
 * Offers a two-item drop-down for choosing borrow or loan. showAt places it below or above an
 * anchor view. A tap on either item sends that item's resource string to the optional listener and
 * closes the window; with no listener set, the tap only closes it.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.qbankbase.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FenluTypePopupWindow extends PopupWindow {

    private Context context;
    private final View contentView;

    private final TextView borrowText;
    private final TextView loanText;


    private OnFenluTypeListener listener;

    public void setListener(OnFenluTypeListener listener) {
        this.listener = listener;
    }

    public FenluTypePopupWindow(Context context) {
        super(context);
        this.context = context;
        this.contentView = View.inflate(this.context, R.layout.qbank_fenlu_type_popupwindow, null);
        setContentView(contentView);

        borrowText = contentView.findViewById(R.id.qbank_tv_fenlu_type_borrow);
        loanText = contentView.findViewById(R.id.qbank_tv_fenlu_type_loan);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        bindClicks();
    }

    /**
     * 点击事件
     */
    private void bindClicks() {
        //借
        RxView.clicks(borrowText).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            // The value passed on is the localized resource string, not a code, so listeners
            // receive text in the app's current language. Further taps on the same item within two
            // seconds are ignored.
            @Override
            public void accept(@NonNull Object o) {
                if (listener != null) {
                    listener.onTypeSelected(context.getString(R.string.qbank_fenlu_borrow));
                }
                dismiss();
            }
        });
        //贷
        RxView.clicks(loanText).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (listener != null) {
                    listener.onTypeSelected(context.getString(R.string.qbank_fenlu_loan));
                }
                dismiss();
            }
        });
    }

    /**
     * @param anchor 点击view
     */
    public void showAt(View anchor) {
        // A call while the window is showing only closes it, so tapping the same anchor again
        // toggles the drop-down.
        if (isShowing()) {
            dismiss();
        } else {
            //计算偏移
            int[] location = calculatePosition(anchor, contentView);
            int xPx = ScreenUtil.dip2px(context, 0);
            location[0] -= xPx;
            //TOP START
            showAtLocation(anchor,  Gravity.TOP | Gravity.START, location[0],location[1]);
        }
    }

    /**
     * Left-aligns the window with the anchor and overlaps the anchor by ScreenUtil.dip2px(context,
     * 1) pixels. Below the anchor, the window starts that much above the anchor's bottom edge;
     * above it, the window ends that much below the anchor's top edge. It flips above when the
     * room under the anchor is less than the measured window height.
     */
    private int[] calculatePosition(View anchorView, View popupView) {
        int[] result = new int[2];
        int[] location = new int[2];
        //相对于屏幕原始坐标系左上角的位置
        anchorView.getLocationOnScreen(location);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());

        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = popupView.getMeasuredHeight();
        int windowWidth = popupView.getMeasuredWidth();
        boolean isNeedShowUp = (screenHeight - location[1] - anchorHeight) < windowHeight;

        if (isNeedShowUp) {
            result[0] = location[0];
            result[1] = (location[1] - windowHeight + ScreenUtil.dip2px(context, 1));
        } else {
            result[0] = location[0];
            result[1] = (location[1] + anchorHeight - ScreenUtil.dip2px(context, 1));
        }
        return result;
    }

    public interface OnFenluTypeListener {
        void onTypeSelected(String type);
    }

}
