/*
 * Drives a paged list of audio topics. Each load asks the repository for up to 10 topics after
 * lastTopicId, wraps each result in an item view model and appends it to mViewModels, which
 * mItemBinding renders with a single layout. Refresh resets the cursor and flags before loading,
 * load-more reuses the current cursor, and a first page clears the list before filling it. The
 * observable Boolean fields tell the bound view when a refresh or load-more has finished and when
 * the end is reached. Item view models call startVoicePlay to open the player.
 */
package com.evdanix.bang.ui.radio;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.evdanix.bang.BR;
import com.evdanix.bang.R;
import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.resentity.ResRadioBean;
import com.evdanix.bang.ui.radio.itemViewModel.HotRecommendationActivityItemViewModel;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.bangcore.base.BaseViewModel;
import com.evdanix.bangcore.http.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import unnamed.MemberLevelUtils;
import unnamed.CommandAction;
import unnamed.AppContextHolder;
import com.evdanix.library.duia_utils.NetWorkUtils;
import unnamed.ViewCommand;
import unnamed.RxUtils;
import unnamed.ResultObserver;
import unnamed.LoginStateHelper;
import unnamed.AppManager;

public class HotRecommendationActivityViewModel  extends BaseViewModel<BangRepository> {
    public ItemBinding<HotRecommendationActivityItemViewModel> mItemBinding = ItemBinding.of(BR.viewModel, R.layout.item_hotrecommendation);
    /**
     * Paging cursor. 0 means start from the first page; after each non-empty page it holds the id
     * of that page's last topic, which is passed to the repository on the next call.
     */
    private long lastTopicId=0;  //上一次获取到的数据最后一条的ID
    public ObservableList<HotRecommendationActivityItemViewModel> mViewModels = new ObservableArrayList<>();
    public ObservableField<Boolean> loadmoreComplete = new ObservableField<>(false);  //加载更多完成标志
    public ObservableField<Boolean> refreshComplete = new ObservableField<>(false);  //刷新标志
    public ObservableField<Boolean> enableLoadmore = new ObservableField<>(true);  //上拉加载标志
    public ObservableField<Boolean> hasNoMoreData  = new ObservableField<>(false);

    public ViewCommand searchClick = new ViewCommand(new CommandAction() {
        @Override
        public void call() {
            LunTanAppUtils.jumpToSearchTopicActivity(AppManager.getAppManager().currentActivity(),-11);
        }
    });
    public ViewCommand onRefreshCommand = new ViewCommand(new CommandAction() {
        @Override
        public void call() {
            // Resetting the cursor to 0 is what makes onResult clear the old items, so the
            // refreshed page replaces the list instead of being appended to it.
            lastTopicId = 0;  //上一次获取到的数据最后一条的ID
            enableLoadmore.set(true);
            hasNoMoreData.set(false);
            loadByPage(false);
        }
    });

    public ViewCommand onLoadMoreCommand = new ViewCommand(new CommandAction() {
        @Override
        public void call() {
            // Keeps lastTopicId, so the request continues after the last loaded topic; if nothing
            // has loaded yet the cursor is still 0 and this behaves like a refresh, clearing the
            // list.
            loadByPage(false);
        }
    });

    public HotRecommendationActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public HotRecommendationActivityViewModel(@NonNull Application application, BangRepository model) {
        super(application, model);
    }

    public void loadByPage( boolean needdialog){
        if (!NetWorkUtils.hasNetWorkConection(getApplication())) {
            showErrorDialog();
            return;
        }
        long skuGroupId = MemberLevelUtils.getSkuGroupId(AppContextHolder.getContext());
        long userId = LoginStateHelper.getUserId();
        model.getTopicListSpecial(userId, skuGroupId, 1, lastTopicId,10)
                .compose(RxUtils.<BaseResponse<List<ResRadioBean>>>bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.<BaseResponse<List<ResRadioBean>>>schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Both completion flags drop to false at the start of every request, so
                        // the view sees them change to true again when this one finishes.
                        refreshComplete.set(false);
                        loadmoreComplete.set(false);
                        if (needdialog){
                            showDialog();
                        }
                    }
                })
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (needdialog){
                            dismissDialog();
                        }
                    }
                })
                .subscribe(new ResultObserver<List<ResRadioBean>>() {
                    @Override
                    public void onResult(List<ResRadioBean> list) {
                        // A cursor of 0 marks a first page: old items are dropped, and only then
                        // is refresh completion signalled.
                        if (lastTopicId ==0){
                            mViewModels.clear();
                            refreshComplete.set(true);
                        }
                        if (!list.isEmpty()){
                            lastTopicId=list.get(list.size()-1).getId();
                        }
                        for(ResRadioBean bean:list){
                            mViewModels.add(new HotRecommendationActivityItemViewModel(HotRecommendationActivityViewModel.this,bean));
                        }
                        // Fewer items than the page size of 10 is taken as the last page. For
                        // example, pages of 10 then 4 load 14 topics and flag the end after the
                        // second. An empty page also sets the flag and leaves the cursor
                        // unchanged.
                        if (list.size()<10){
                            hasNoMoreData.set(true);
                        }
                        loadmoreComplete.set(true);
                    }
                });
    }
    public void startVoicePlay(ResRadioBean bean){
        // File and cover paths are joined onto the AppUtils.getImageUrl() base. The same audio URL
        // is stored as the play URL and passed to the player activity along with the title, listen
        // count and topic id.
        LunTanAppUtils.setVoicePlayUrl(AppUtils.getImageUrl() + bean.getFileUrl());
        LunTanAppUtils.startVoicePlayActivityWithTopicId(AppManager.getAppManager().currentActivity(), AppUtils.getImageUrl() + bean.getCoverUrl(),AppUtils.getImageUrl() + bean.getFileUrl(), bean.getTitle(),bean.getListenNum(),bean.getId());
    }
}
