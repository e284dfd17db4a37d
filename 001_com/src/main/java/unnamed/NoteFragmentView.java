package unnamed;

import com.evdanix.note.mvp.data.BookBean;

import java.util.List;

/**
 * The notebook home grid.
 */
public interface NoteFragmentView {
    void noteshowProgressDialig();

    void notedissProgressDialig();

    void noteShowEmpty();

    void disEmpty();

    void showNetError();

    void showMessage(String message);

    void refrehBookView(List<BookBean> items, boolean success);

    void loadMoreBook(List<BookBean> items, boolean success);

    /** Where the next page starts: the number of books shown. */
    int getIndex();

    void noMoreData();

    void resetRefreshStatu();

    void refreshComplete();

    void loadMoreComplete();
}
