/*
 * Fetches one type of open-live list from the classroom server and drives LiveListView through its
 * states. start calls refreshData with the loading state on; refreshData checks the network first,
 * then requests the list and maps the reply to an empty, content or fail state.
 */
package unnamed;

import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.NetworkUtils;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the open-live list of a type (1 today, other values upcoming) from the classroom server into the
 * list screen, with its loading, empty, failed and no-network states.
 */
public class OpenLivePresenter {

    /**
     * Retrofit interface of the list request, built against apiketangURL with the type and app
     * type as query parameters.
     */
    interface Service {
        @GET("openLive/list")
        Observable<BaseModel<List<OpenLive>>> getOpenLiveList(@Query("type") int type, @Query("appType") int appType);
    }

    private final LiveListView view;
    private final int type;

    public OpenLivePresenter(LiveListView view, int type) {
        this.view = view;
        this.type = type;
    }

    public void start() {
        refreshData(true);
    }

    /** @param showLoading whether the loading state shows while the list loads */
    public void refreshData(boolean showLoading) {
        // Without a connection no request is made and the loading state is not shown.
        if (!NetworkUtils.isConnected()) {
            view.showNoNet();
            return;
        }
        if (showLoading) {
            view.showLoading();
        }
        ServiceGenerator.getCustomService(ApiUrls.apiketangURL(), Service.class)
                .getOpenLiveList(type, AppEnvironment.getAppType())
                .compose(RxSchedulers.<BaseModel<List<OpenLive>>>compose())
                .subscribe(new BaseObserver<List<OpenLive>>() {
                    @Override
                    protected void onSuccess(List<OpenLive> list) {
                        // A null list and an empty one both count as empty; otherwise the data is
                        // loaded before the content state is shown.
                        if (list == null || list.isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.loadData(list);
                            view.showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first, then the failed state shows; a
                        // reply reported through onException is handled the same way.
                        super.onError(e);
                        view.showFail();
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        view.showFail();
                    }
                });
    }
}
