// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime, not served): maps a layout to its binding class.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);
}
