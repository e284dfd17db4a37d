/*
 * Sends the knowledge recital request with the caller's parameter map. The request runs on an io
 * thread, its reply is delivered on the main thread, and it is tied to the provider's lifecycle,
 * so a finished screen drops the reply.
 */
package unnamed;

import com.evdanix.qbankbase.bean.AiExampointListVo;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the knowledge recital list for the recital screen. */
public class QbankRecitePresenter {

    private final QbankReciteContract.ReciteView view;

    public QbankRecitePresenter(QbankReciteContract.ReciteView view) {
        this.view = view;
    }

    /** The entries of the knowledge points in map's "aiPointIds" ("414,415"), with the user's counts. */
    public void getAiExampointList(LifecycleProvider<?> provider, HashMap<String, Object> map) {
        QbankApiClient.getService().getAiExampointList(QbankApiPath.getPath(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<com.evdanix.duiba.base_core.http.BaseModle<AiExampointListVo>>bindToLifecycle())
                .subscribe(new QbankObserver<AiExampointListVo>() {
                    @Override
                    public void onStateChange(CollectListState state) {
                    }

                    @Override
                    public void onSuccess(AiExampointListVo data) {
                        // QbankObserver calls this only for a reply with state 0, passing the
                        // reply's resInfo as it is.
                        view.getAiExampointListSuceess(data);
                    }
                });
    }
}
