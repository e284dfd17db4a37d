// Stand-in for the Kace runtime (com.kanyun.kace, kotlin-android-extensions replacement), not served: its base
// interface, under the renamed name the code uses. An owner of cached view lookups.
package unnamed;

import android.view.View;

public interface ViewFinder3 {
    <T extends View> T findViewByIdCached(ViewFinder3 owner, int id, Class<T> viewClass);
}
