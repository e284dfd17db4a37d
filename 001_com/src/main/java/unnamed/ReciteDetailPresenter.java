/*
 * Sends the remember or forget change for one recital entry and hands the server's resulting flag
 * to a DetailView. The call runs on the io threads, is delivered on the main thread and ends with
 * the given lifecycle.
 */
package unnamed;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Marks a recital entry remembered or not. */
public class ReciteDetailPresenter {

    private final ReciteDetailContract.DetailView view;

    public ReciteDetailPresenter(ReciteDetailContract.DetailView view) {
        this.view = view;
    }

    /** Remembers (type 1) or forgets (type 0) the entry "lemmaId" of the exam point "aiPointId". */
    public void updataRemberState(LifecycleProvider<?> provider, HashMap<String, Object> map) {
        QbankApiClient.getService().updateLemmaByRember(QbankApiPath.getPath(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<Integer>>bindToLifecycle())
                .subscribe(new QbankObserver<Integer>() {
                    // State changes, failure included, are not passed on, so the view hears only
                    // of a change that went through.
                    @Override
                    public void onStateChange(CollectListState state) {
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        // A null answer reaches the view as -1, a value outside the 1 and 0 flags.
                        view.updataRemberStateSuccess(data == null ? -1 : data);
                    }
                });
    }
}
