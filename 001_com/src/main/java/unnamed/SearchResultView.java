/*
 * Callbacks a keyword search screen implements so whatever runs the search can drive it: a
 * progress dialog, empty and network-error states, and separate first-page and next-page lists for
 * notebooks and notes, with a count for each kind and an empty state for each.
 */
package unnamed;

import com.evdanix.note.mvp.data.SearchBean;

import java.util.List;

/**
 * Search of notebooks (dataType 1) and notes (dataType 2) by keyword.
 */
public interface SearchResultView {
    void noteshowProgressDialig();

    void notedissProgressDialig();

    void noteShowEmpty();

    void disEmpty();

    void showNetError();

    void showMessage(String message);

    void showEmptyView();

    void hideEmptyView();

    void refreshBookData(List<SearchBean> datas);

    void refreshNoteData(List<SearchBean> datas);

    void loadMoreBookData(List<SearchBean> datas);

    void loadMoreNoteData(List<SearchBean> datas);

    void refreshComplete();

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFail();

    void setBookNum(int num);

    void setNoteNum(int num);

    void allEmpty();

    void disallEmpty();

    void bookEmpty();

    void booknotEmpty();

    void noteEmpty();

    void disNoteEmpty();
}
