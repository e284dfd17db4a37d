/*
 * Callbacks a presenter uses to drive the notebook detail screen: progress dialog, empty and
 * network-error states, messages, the book header, the note list with its paged-loading states,
 * and deletion.
 */
package unnamed;

import com.evdanix.note.mvp.data.BookBean;
import com.evdanix.note.mvp.data.NoteBean;

import java.util.List;

/**
 * The notebook detail screen: the book's header and its paged notes.
 */
public interface BookDetailView {
    void noteshowProgressDialig();

    void notedissProgressDialig();

    void noteShowEmpty();

    void disEmpty();

    void showNetError();

    void showMessage(String message);

    void setBookInfo(BookBean bookBean);

    void refreshListData(List<NoteBean> notes);

    void loadMoreRefresh(List<NoteBean> notes);

    void loadMoreFail();

    void loadMoreComplete();

    void loadMoreEnd();

    void showlistEmpty();

    void dislistEmpty();

    void deleteSuccess();
}
