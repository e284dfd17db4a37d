package unnamed;

import com.evdanix.note.mvp.data.BaseNoteBean;
import com.evdanix.note.mvp.data.BaseSearchBean;

import io.reactivex.Observable;

/**
 * Notebooks and notes matching a keyword, page by page.
 */
public interface SearchResultDataSource {
    Observable<BaseNoteBean<BaseSearchBean>> searchByKeyWord(String key, int page);
}
