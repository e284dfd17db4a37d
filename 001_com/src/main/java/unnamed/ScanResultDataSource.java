package unnamed;

import com.evdanix.note.mvp.data.BaseNoteBean;
import com.evdanix.note.mvp.data.BookBean;
import com.evdanix.note.mvp.data.ScanResultBean;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * The library's book for an ISBN, and adding it as a notebook.
 */
public interface ScanResultDataSource {
    Observable<ScanResultBean> loadBookInfoByISBN(String id);

    Observable<BaseNoteBean<BookBean>> addBook(HashMap<String, String> parms);
}
