package unnamed;

import com.evdanix.note.mvp.data.BaseNoteBean;
import com.evdanix.note.mvp.data.BookBean;

import java.io.File;

import io.reactivex.Observable;

/**
 * Adds or updates a notebook, with its cover picture when there is one.
 */
public interface AddbookDataSource {
    Observable<BaseNoteBean<BookBean>> saveBookData(String name, String publisher, String publishDate, String author,
                                                    String creatorId, File file);

    Observable<BaseNoteBean<BookBean>> updateBookData(String id, String name, String publisher, String publishDate,
                                                      String author, String creatorId, File file);
}
