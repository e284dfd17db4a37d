package unnamed;

import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;

/**
 * Sets the view factory of a layout inflater (before it inflates anything).
 */
public final class LayoutInflaterHelper {
    private LayoutInflaterHelper() {
    }

    public static void setFactory(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        if (inflater.getFactory() == null) {
            LayoutInflaterCompat.setFactory2(inflater, factory);
        }
    }
}
