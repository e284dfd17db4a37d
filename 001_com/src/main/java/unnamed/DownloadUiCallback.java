package unnamed;

/** The download screen: redraw its list, or show a short message. */
public interface DownloadUiCallback {
    void refreshUI();

    void showToast(String msg);
}
