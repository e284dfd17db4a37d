/*
 * Serves the recital page of one exam point and reports to a ReciteView. It loads that point's
 * collected or remembered entries, and it switches one entry's collect flag. The two list methods
 * differ only in the service call and share loadEntries, while the collect change has its own
 * subscriber. Every call runs on the io threads, delivers on the main thread and ends with the
 * caller's lifecycle, so callbacks stop once that lifecycle ends.
 */
package unnamed;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.bean.ReciteCollectASVo;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The recital page's requests: the entries of one exam point, and collecting or uncollecting an entry. */
public class RecitePagePresenter {

    private final ReciteContract.ReciteView view;

    public RecitePagePresenter(ReciteContract.ReciteView view) {
        this.view = view;
    }

    /** The user's collected entries of the exam point in map's "aiPointId". */
    public void getReciteByAppCollect(LifecycleProvider<?> provider, HashMap<String, Object> map) {
        loadEntries(provider, QbankApiClient.getService().getReciteByAppCollect(QbankApiPath.getPath(), map));
    }

    /** The user's remembered entries of the exam point in map's "aiPointId". */
    public void getReciteByAppRember(LifecycleProvider<?> provider, HashMap<String, Object> map) {
        loadEntries(provider, QbankApiClient.getService().getReciteByAppRember(QbankApiPath.getPath(), map));
    }

    /** Collects (type 1) or uncollects (type 0) the entry "lemmaId" of the exam point "aiPointId". */
    public void updateLemmaByCollect(LifecycleProvider<?> provider, HashMap<String, Object> map) {
        QbankApiClient.getService().updateLemmaByCollect(QbankApiPath.getPath(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<Integer>>bindToLifecycle())
                .subscribe(new QbankObserver<Integer>() {
                    // Failures of the collect change are not passed on; the view hears only of a
                    // change that went through.
                    @Override
                    public void onStateChange(CollectListState state) {
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        // A null answer counts as 0, the not-collected flag.
                        view.updateCollectSuccess(data == null ? 0 : data);
                    }
                });
    }

    private void loadEntries(LifecycleProvider<?> provider, Observable<BaseModle<ReciteCollectASVo>> call) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<ReciteCollectASVo>>bindToLifecycle())
                .subscribe(new QbankObserver<ReciteCollectASVo>() {
                    @Override
                    public void onStateChange(CollectListState state) {
                        // A failed load goes to VpItemEmpty; other states are ignored.
                        if (state.getState() == CollectListState.FAILURE) {
                            view.VpItemEmpty();
                        }
                    }

                    @Override
                    public void onSuccess(ReciteCollectASVo data) {
                        // A null body is replaced by an empty ReciteCollectASVo, so the view never
                        // gets null here.
                        view.getCollectListSuccess(data == null ? new ReciteCollectASVo() : data);
                    }
                });
    }
}
