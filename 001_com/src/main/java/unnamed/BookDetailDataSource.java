/*
 * Data source for the notebook detail screen; each call is an RxJava Observable of a wrapped
 * server response for the book with the given id.
 */
package unnamed;

import com.evdanix.note.mvp.data.BaseNoteBean;
import com.evdanix.note.mvp.data.BaseResponse;
import com.evdanix.note.mvp.data.BookBean;
import com.evdanix.note.mvp.data.NoteBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * A notebook, its notes page by page, and its deletion.
 */
public interface BookDetailDataSource {
    Observable<BaseResponse> deleteBook(String id);

    Observable<BaseNoteBean<BookBean>> loadBookInfoById(String id);

    Observable<BaseNoteBean<List<NoteBean>>> loadbookNoteByPage(String id, int page);
}
