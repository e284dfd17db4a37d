// Stand-in for KACE's runtime (com.kanyun.kace:kace-runtime, not served): finds a view by id on its owner
// (Activity, Fragment, Dialog or View) and caches it until the owner's root view changes.
package com.kanyun.kace;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import androidx.fragment.app.Fragment;

public class AndroidExtensionsImpl implements AndroidExtensions {
    private final SparseArray<View> cache = new SparseArray<>();
    private View cachedRoot;

    @Override
    public <T extends View> T findViewByIdCached(AndroidExtensionsBase owner, int id, Class<T> viewClass) {
        View root = rootOf(owner);
        if (root != cachedRoot) {
            cache.clear();
            cachedRoot = root;
        }
        View view = cache.get(id);
        if (view == null) {
            view = find(owner, id);
            if (view != null) {
                cache.put(id, view);
            }
        }
        return viewClass.cast(view);
    }

    private static View rootOf(Object owner) {
        if (owner instanceof Activity) {
            return ((Activity) owner).getWindow().getDecorView();
        } else if (owner instanceof Fragment) {
            return ((Fragment) owner).getView();
        } else if (owner instanceof Dialog) {
            return ((Dialog) owner).getWindow() == null ? null : ((Dialog) owner).getWindow().getDecorView();
        } else if (owner instanceof View) {
            return (View) owner;
        }
        return null;
    }

    private static View find(Object owner, int id) {
        if (owner instanceof Activity) {
            return ((Activity) owner).findViewById(id);
        } else if (owner instanceof Fragment) {
            View root = ((Fragment) owner).getView();
            return root == null ? null : root.findViewById(id);
        } else if (owner instanceof Dialog) {
            return ((Dialog) owner).findViewById(id);
        } else if (owner instanceof View) {
            return ((View) owner).findViewById(id);
        }
        return null;
    }
}
