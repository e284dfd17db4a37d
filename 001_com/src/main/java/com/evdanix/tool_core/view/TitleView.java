/*
 * A title bar built wholly in code: a left image, a centred text and a right image, each 48dp
 * tall, inside a RelativeLayout. The chained setters return this, so a screen can set the colour,
 * the text and both actions in one expression. Attributes from XML reach only the superclass.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back-style image on the left, a title in the middle and an image action on
 * the right, each set in code.
 */
public class TitleView extends RelativeLayout {

    public interface OnTitleClickListener {
        void onClick(View v);
    }

    private final ImageView leftView;
    private final TextView middleView;
    private final ImageView rightView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp is converted to pixels by screen density; for example, at density 2.0 the side
        // images are 96 × 96 pixels.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        leftView = new ImageView(context);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_START);
        addView(leftView, left);
        middleView = new TextView(context);
        middleView.setGravity(Gravity.CENTER);
        LayoutParams middle = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        // The title is centred on the parent, not between the side images, so a long title can
        // overlap them.
        middle.addRule(CENTER_IN_PARENT);
        addView(middleView, middle);
        rightView = new ImageView(context);
        LayoutParams right = new LayoutParams(size, size);
        right.addRule(ALIGN_PARENT_END);
        addView(rightView, right);
    }

    public TitleView setBgColor(int colorRes) {
        // colorRes is a resource id, not a colour value; it is resolved through
        // Resources.getColor.
        setBackgroundColor(getResources().getColor(colorRes));
        return this;
    }

    public TitleView setMiddleTv(String text, int colorRes) {
        middleView.setText(text);
        middleView.setTextColor(getResources().getColor(colorRes));
        return this;
    }

    public TitleView setLeftImageView(int drawableRes, final OnTitleClickListener listener) {
        leftView.setImageResource(drawableRes);
        // A null listener still installs a click handler, one that does nothing, and it replaces
        // any earlier handler.
        leftView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public TitleView setRightImageView(int drawableRes, final OnTitleClickListener listener) {
        rightView.setImageResource(drawableRes);
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }
}
