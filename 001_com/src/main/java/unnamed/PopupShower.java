package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup below an anchor, offset and aligned by gravity.
 */
public final class PopupShower {
    private PopupShower() {
    }

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int x, int y, int gravity) {
        popupWindow.showAsDropDown(anchor, x, y, gravity);
    }
}
