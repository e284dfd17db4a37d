// Stand-in for KACE's runtime (com.kanyun.kace:kace-runtime, not served): cached view look-up on an owner.
package com.kanyun.kace;

import android.view.View;

public interface AndroidExtensions extends AndroidExtensionsBase {
    <T extends View> T findViewByIdCached(AndroidExtensionsBase owner, int id, Class<T> viewClass);
}
