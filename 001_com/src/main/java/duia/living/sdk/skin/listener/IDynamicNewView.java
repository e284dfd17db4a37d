package duia.living.sdk.skin.listener;

import android.view.View;

import java.util.List;

import duia.living.sdk.skin.attr.DynamicAttr;

/**
 * A screen that can register views added in code for skinning.
 */
public interface IDynamicNewView {
    void dynamicAddView(View view, List<DynamicAttr> pDAttrs);
}
