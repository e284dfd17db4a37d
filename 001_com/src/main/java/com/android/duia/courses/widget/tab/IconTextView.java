/*
 * Builds a tab label from an icon pinned to the start and a text title pinned to the end, stacked
 * in one frame. setSelect sets the title straight to the max or normal pixel size. setProgress
 * sets the title size, title colour and icon alpha from a progress value, where 0 gives the
 * largest title and 1 the normal one. onMeasure measures the text at both sizes so the width stays
 * fixed while the size changes, then restores the size for the current progress. Sizes changed
 * through the setters take effect only on the next select, progress or measure call.
 */
package com.android.duia.courses.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class IconTextView extends FrameLayout {
    private final TextView title;
    private final ImageView icon;
    /**
     * Both sizes are in pixels, because every setTextSize call in this class uses COMPLEX_UNIT_PX.
     */
    private float maxTextSize = 22f;
    private float normalTextSize = 15f;
    /**
     * The same value is used as the icon alpha, so the icon is hidden at 0 and opaque at 1.
     */
    private float progress;

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        title = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        title.setLayoutParams(layoutParams);

        icon = new ImageView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        icon.setLayoutParams(lp);
        // The icon is added first, so the title draws over it where the two overlap.
        addView(icon);
        addView(title);
    }

    public void setImageResource(Integer resId) {
        icon.setImageResource(resId);
    }

    public void setTextSize(int unit, float size) {
        title.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setSelect(boolean select) {
        if (select) {
            // The progress is stored so that the next onMeasure restores the same size instead of
            // an older one.
            progress = 0f;
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        } else {
            progress = 1f;
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
    }

    public void setProgress(final float progress) {
        this.progress = progress;
        // The update is posted, so it runs on a later pass of the title's message queue with the
        // captured progress.
        title.post(new Runnable() {
            @Override
            public void run() {
                // Worked example: max 22, normal 15, progress 0.5 gives 22 - 7 * 0.5 = 18.5 px.
                final float fraction = maxTextSize - Math.abs(maxTextSize - normalTextSize) * progress;
                // The colour changes only when the size changes: a growing title turns dark and a
                // shrinking one turns grey.
                if (title.getTextSize() != fraction) {
                    if (title.getTextSize() < fraction) {
                        title.setTextColor(Color.parseColor("#ff282828"));
                    } else {
                        title.setTextColor(Color.parseColor("#7E7E7E"));
                    }
                }
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize - Math.abs(maxTextSize - normalTextSize) * progress);
                icon.setAlpha(progress);
                // A new text size changes the content width, so a new measure pass is needed.
                requestLayout();
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super first makes the icon's measured width available below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        float maxWidth = title.getPaint().measureText(title.getText().toString());

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        float normalWidth = title.getPaint().measureText(title.getText().toString());

        final float iconWidth = icon.getMeasuredWidth();
        // This resets the title to the progress-based size, since the two measurements above leave
        // it at the normal size.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize - Math.abs(maxTextSize - normalTextSize) * progress);
        // Worked example: with maxWidth 80, icon 24 and normalWidth 50, the width is max(80, 24 +
        // 50 + 10) = 84. The height comes straight from the spec.
        setMeasuredDimension((int) Math.max(maxWidth, iconWidth + normalWidth + 10), MeasureSpec.getSize(heightMeasureSpec));
    }


}
