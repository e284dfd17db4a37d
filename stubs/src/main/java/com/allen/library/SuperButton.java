// Stand-in for com.allen.library.SuperButton (SuperTextView library, not served): a plain Button.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {
    public SuperButton(Context context) {
        super(context);
    }

    /**
     * Custom SuperButton attributes such as shape, corners and solid colour are ignored here. The
     * SuperTextView library's SuperButton builds its background from them.
     */
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
