package unnamed;

import android.view.View;

/**
 * A click on a view of a screen or dialog.
 */
public interface DialogViewFactory {
    void onClick(View view);
}
