/*
 * Fetches the exam points that hold the user's collected or remembered recital entries and passes
 * them to a ReciteCollectView. Both public methods build a service call from QbankApiPath's path
 * and the caller's map and hand it to load. load runs the call on the io threads, delivers on the
 * main thread and ends it with the caller's lifecycle.
 */
package unnamed;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.bean.AiCollectListVo;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the exam points where the user collected or remembered recital entries. */
public class ReciteCollectPresenter {

    private final ReciteCollectContract.ReciteCollectView view;

    public ReciteCollectPresenter(ReciteCollectContract.ReciteCollectView view) {
        this.view = view;
    }

    /** Exam points under map's "aiPointIds" holding entries the user collected. */
    public void getCollectList(LifecycleProvider<?> provider, HashMap<String, Object> map) {
        load(provider, QbankApiClient.getService().getReciteCollectList(QbankApiPath.getPath(), map));
    }

    /** Exam points under map's "aiPointIds" holding entries the user remembered. */
    public void getRemberList(LifecycleProvider<?> provider, HashMap<String, Object> map) {
        load(provider, QbankApiClient.getService().getReciteRemberList(QbankApiPath.getPath(), map));
    }

    /**
     * Both list requests share this, so they report to the view in the same way: the data goes to
     * getCollectSuccess as received, and a FAILURE state goes to getCollectFail.
     */
    private void load(LifecycleProvider<?> provider, Observable<BaseModle<AiCollectListVo>> call) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<AiCollectListVo>>bindToLifecycle())
                .subscribe(new QbankObserver<AiCollectListVo>() {
                    @Override
                    public void onStateChange(CollectListState state) {
                        // Other states do not reach the view, so it hears only of success or
                        // failure.
                        if (state.getState() == CollectListState.FAILURE) {
                            view.getCollectFail();
                        }
                    }

                    @Override
                    public void onSuccess(AiCollectListVo data) {
                        view.getCollectSuccess(data);
                    }
                });
    }
}
