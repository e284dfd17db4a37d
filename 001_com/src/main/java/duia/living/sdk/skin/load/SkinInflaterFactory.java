/*
 * Keeps a map from views added in code to their skin attributes and pushes the named resource into
 * each view, once at registration and again on every applySkin. Both onCreateView methods return
 * null, so the LayoutInflater falls back to its own view creation. Registering the same view again
 * replaces its earlier attribute list.
 */
package duia.living.sdk.skin.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import duia.living.sdk.skin.attr.DynamicAttr;

/**
 * Keeps the views registered for skinning with their attributes and re-applies the resources to them when
 * the skin changes. It creates no views itself (the inflater's own creation is used).
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {
    /**
     * Weak keys let a registered view be collected once nothing else holds it; the synchronized
     * wrapper guards single calls, and iteration below locks it by hand.
     */
    private final Map<View, List<DynamicAttr>> skinViews = Collections.synchronizedMap(new WeakHashMap<View, List<DynamicAttr>>());

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void dynamicAddSkinEnableView(Context context, View view, String attrName, int attrValueResId) {
        List<DynamicAttr> attrs = new ArrayList<>();
        attrs.add(new DynamicAttr(attrName, attrValueResId));
        dynamicAddSkinEnableView(context, view, attrs);
    }

    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> attrs) {
        if (view == null || attrs == null) {
            return;
        }
        // A copy is stored so that later changes to the caller's list do not alter what applySkin
        // re-applies.
        skinViews.put(view, new ArrayList<>(attrs));
        apply(view, attrs);
    }

    /** Re-applies every registered attribute. */
    public void applySkin() {
        synchronized (skinViews) {
            for (Map.Entry<View, List<DynamicAttr>> e : skinViews.entrySet()) {
                apply(e.getKey(), e.getValue());
            }
        }
    }

    public void clean() {
        skinViews.clear();
    }

    private static void apply(View view, List<DynamicAttr> attrs) {
        // Unknown names, and textColor or src on a view of the wrong type, are skipped without
        // error; for example, "src" on a TextView does nothing.
        for (DynamicAttr attr : attrs) {
            if ("background".equals(attr.attrName)) {
                view.setBackgroundResource(attr.refResId);
            } else if ("textColor".equals(attr.attrName) && view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColorStateList(view.getContext(), attr.refResId));
            } else if ("src".equals(attr.attrName) && view instanceof ImageView) {
                ((ImageView) view).setImageResource(attr.refResId);
            }
        }
    }
}
