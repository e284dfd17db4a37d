package unnamed;

import com.evdanix.note.mvp.data.BaseNoteBean;
import com.evdanix.note.mvp.data.BookBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * The user's notebooks, from a start index or by page.
 */
public interface NoteFragmentDataSource {
    Observable<BaseNoteBean<List<BookBean>>> getBookDataByIndex(int index, int size);

    Observable<BaseNoteBean<List<BookBean>>> getBookDataFromNet(int page);

    void downAndSaveBookData();
}
