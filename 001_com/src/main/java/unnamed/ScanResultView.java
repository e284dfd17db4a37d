package unnamed;

import com.evdanix.note.mvp.data.BookResInfo;

/**
 * The book found for a scanned ISBN.
 */
public interface ScanResultView {
    void showDialogProgress();

    void dismisProgress();

    void bindBookinfoView(BookResInfo bookinfo);

    void serarchEmpty();

    void disserarchEmpty();

    void addBookSuccess();

    void addBookFail(String msg);
}
