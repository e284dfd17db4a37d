/*
 * Loads a course's section list and turns it into chapter groups for an expandable list. The
 * response list is flattened into single sections and split by chapter id with groupBy. Each
 * section goes through generateData, which finds or creates the LessonGroupbean for its chapter in
 * multiItemEntities and adds the section as that group's sub item. The result holds only group
 * items, in the order their chapters first appear. It is published through mUIChangeData.dataload
 * once the stream ends, whether it completed or failed.
 */
package com.evdanix.bang.ui.radio;

import android.app.Application;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evdanix.bang.R;
import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.entity.bean.LessonGroupbean;
import com.evdanix.bang.entity.resentity.ResLessonDetailBean;
import com.evdanix.bangcore.base.BaseViewModel;
import com.evdanix.bangcore.bus.event.SingleLiveEvent;
import com.evdanix.bangcore.http.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.AppLogger;
import unnamed.AppUtils2;
import unnamed.RxUtils;

public class LessonDetailActivityViewModel extends BaseViewModel<BangRepository> {
    public LessonDetailActivityViewModel.UIChangeData mUIChangeData = new LessonDetailActivityViewModel.UIChangeData();

    public LessonDetailActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public LessonDetailActivityViewModel(@NonNull Application application, BangRepository model) {
        super(application, model);
    }

    public void loadData(int courseId) {
        if (!AppUtils2.hasNetWorkConection()) {
            showErrorDialog();
            return;
        }
        // Shared by every callback of this request: groups are added during emission, and the same
        // list is checked on completion and published afterwards.
        final List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        model.getselectCourseDetail(courseId, 0)
                .compose(RxUtils.<BaseResponse<List<ResLessonDetailBean>>>schedulersTransformer())
                .compose(RxUtils.<BaseResponse<List<ResLessonDetailBean>>>bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .map(new Function<BaseResponse<List<ResLessonDetailBean>>, List<ResLessonDetailBean>>() {
                    @Override
                    public List<ResLessonDetailBean> apply(BaseResponse<List<ResLessonDetailBean>> resLessonDetailBeanBaseResponse) throws Exception {
                        // Unwraps the payload; a null resInfo would make fromIterable fail and
                        // send the stream to the error consumer.
                        return resLessonDetailBeanBaseResponse.getResInfo();
                    }
                }).flatMap(new Function<List<ResLessonDetailBean>, ObservableSource<ResLessonDetailBean>>() {
            @Override
            public ObservableSource<ResLessonDetailBean> apply(List<ResLessonDetailBean> list) throws Exception {
                return Observable.fromIterable(list);
            }
        }).groupBy(new Function<ResLessonDetailBean, Integer>() {
            @Override
            public Integer apply(ResLessonDetailBean resLessonDetailBean) throws Exception {
                return resLessonDetailBean.getChapterId();
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // No groups after a successful finish means the course returned no sections, so
                // emptyDialog is shown instead.
                if (multiItemEntities.isEmpty()){
                    emptyDialog();
                }
            }
        }).doAfterTerminate(new Action() {
            @Override
            public void run() throws Exception {
                // Runs after completion or error, so the list is published in either case,
                // possibly empty or holding only the groups read before a failure. The loading
                // dialog is dismissed here only when groups exist.
                mUIChangeData.dataload.setValue(multiItemEntities);
                if (!multiItemEntities.isEmpty()) {
                    dismissDialog();
                }
            }
        }).subscribe(new Consumer<GroupedObservable<Integer, ResLessonDetailBean>>() {
            @Override
            public void accept(final GroupedObservable<Integer, ResLessonDetailBean> integerResLessonDetailBeanGroupedObservable) throws Exception {
                AppLogger.d("好难", "好难" + integerResLessonDetailBeanGroupedObservable.getKey());
                // The first chapter group to arrive hides the loading dialog.
                dismissDialog();
                // Each group is subscribed to at once, so its sections are added to
                // multiItemEntities as they are emitted.
                integerResLessonDetailBeanGroupedObservable.subscribe(new Consumer<ResLessonDetailBean>() {
                    @Override
                    public void accept(ResLessonDetailBean resLessonDetailBean) throws Exception {
                        generateData(multiItemEntities, resLessonDetailBean);
                        AppLogger.d(resLessonDetailBean);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissDialog();
                ToastUtils.showShort(getApplication().getString(R.string.new_net_error));
            }
        }) ;
    }

    private void generateData(List<MultiItemEntity> list, ResLessonDetailBean detailBean){
        // For example, sections with chapter ids 7, 7, 9 yield two groups: chapter 7 with two sub
        // items and chapter 9 with one.
        LessonGroupbean groupbean = checkIdExist(list,detailBean);
        groupbean.addSubItem(detailBean);
    }

    private LessonGroupbean checkIdExist(List<MultiItemEntity> list,ResLessonDetailBean resLessonDetailBean){
        for (MultiItemEntity item : list) {
            if (item instanceof LessonGroupbean) {
                LessonGroupbean groupbean = (LessonGroupbean) item;
                if (groupbean.id == resLessonDetailBean.getChapterId()) {
                    return groupbean;
                }
            }
        }
        // A new group takes its title and chapter title from the first section seen for that
        // chapter and is appended, so group order follows first appearance.
        LessonGroupbean newGroupbean = new LessonGroupbean(resLessonDetailBean.getTitle(),resLessonDetailBean.getChapterTitle(),resLessonDetailBean.getChapterId());
        list.add(newGroupbean);
        return newGroupbean;
    }

    public class UIChangeData {
        public SingleLiveEvent<List<MultiItemEntity>> dataload = new SingleLiveEvent<>();
    }
}
