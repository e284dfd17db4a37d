/*
 * The repository loads and hands in the answering screen's paper. Every load enters through
 * getPaper, which picks a loader from the paper source. Each loader publishes its request state to
 * netStatus and a non-null paper to paperLiveData. submitCall picks the submit endpoint from the
 * same source groups. submit publishes to the two submit LiveData, while submitNotResult publishes
 * nothing. The current paper in PaperDataManager is shared state: paging appends to it and
 * submitCall builds its key from it. Flat title papers pass through toGrouped, so every observer
 * sees papers made of groups.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.net.QbankApiClient;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads and submits the paper of the answering screen, by paper source: a whole paper in groups
 * (4, 5, 9, 11, 12, 13), the placement test (10), or a flat list of titles (the others, wrapped
 * in one group). Wrong (6) and collected (7) titles come from their list: the paper the list
 * cached is shown first, later pages are fetched with the list's own request (page "d").
 * Request states go to three LiveData (load, submit, paging), papers to two (loaded, submitted).
 */
public class AnswerRepository {

    /** Paging answer: no more titles. */
    public static final int PAGING_NO_MORE = -101;
    /** Paging answer: more titles were added to the paper. */
    public static final int PAGING_LOADED = 200;

    /**
     * Set by each loader's onStateChange; for sources 6 and 7 it is also set to success directly,
     * when the cached paper is shown without a request.
     */
    private final MutableLiveData<CollectListState> netStatus = new MutableLiveData<>();
    private final MutableLiveData<CollectListState> submitNetStatus = new MutableLiveData<>();
    /**
     * Receives loading, then a failure state whose code tells the outcome: PAGING_NO_MORE,
     * PAGING_LOADED, or QbankObserver.CODE_NETWORK. Observers must read the code, not the failure
     * kind.
     */
    private final MutableLiveData<CollectListState> pagingNetStatus = new MutableLiveData<>();
    /**
     * After each appended page this receives the same cached paper object again, now holding more
     * titles.
     */
    private final MutableLiveData<Paper<TitleGroup>> paperLiveData = new MutableLiveData<>();
    /**
     * Fed only by submit; submitNotResult never touches it.
     */
    private final MutableLiveData<Paper<TitleGroup>> submitsLiveData = new MutableLiveData<>();

    /**
     * Stays true until the first source 6 or 7 call that finds paging info, and nothing shown
     * resets it. That lets the cached list paper be shown once; every later call fetches the next
     * page.
     */
    private boolean firstListLoad = true;

    public LiveData<CollectListState> getNetStatus() {
        return netStatus;
    }

    public LiveData<CollectListState> getSubmitNetStatus() {
        return submitNetStatus;
    }

    public LiveData<CollectListState> getPagingNetStatus() {
        return pagingNetStatus;
    }

    public LiveData<Paper<TitleGroup>> getObservablePaper() {
        return paperLiveData;
    }

    public LiveData<Paper<TitleGroup>> getObservableSubmits() {
        return submitsLiveData;
    }

    /** Keeps the paper as the current one (memory and file cache). */
    public void saveData(Paper<TitleGroup> paper) {
        // The paper stored here is the one loadListPage appends to and the one submitCall reads to
        // build its key.
        PaperDataManager.getInstance().setPaper(paper);
    }

    /**
     * Only some arguments matter for each source: browse and examId for exam sources, classId for
     * title sources, and aiPointIds, classInfo and listHomeworkAi only for source 14.
     */
    public void getPaper(int paperSource, String primaryKey, boolean browse, long examId, int classId,
                         List aiPointIds, Map classInfo, boolean listHomeworkAi) {
        // For title sources, the source becomes the request type b. Sources 1, 2 and 3 keep their
        // number, 8 becomes 6, 14 becomes 7, 15 becomes 8, and 6 or 7 without paging info becomes
        // 5.
        switch (paperSource) {
            case 4:
            case 5:
            case 9:
            case 11:
            case 12:
            case 13:
                loadExam(primaryKey, browse, examId, false);
                break;
            case 10:
                loadExam(primaryKey, browse, examId, true);
                break;
            case 6:
            case 7:
                HashMap<String, Object> paging = PaperDataManager.getInstance().getmPagingInfo();
                // No paging info means the screen was not opened from a wrong or collect list, so
                // the titles are requested as type 5 and firstListLoad is left as it is.
                if (paging == null) {
                    loadTitles(paperSource, 5, primaryKey, classId, null, null, false);
                } else if (firstListLoad && PaperDataManager.getInstance().getPaper() != null) {
                    firstListLoad = false;
                    // No request is made here. Success is set before the paper, so observers see
                    // the state first.
                    netStatus.setValue(CollectListState.success());
                    paperLiveData.setValue(PaperDataManager.getInstance().getPaper());
                } else {
                    firstListLoad = false;
                    loadListPage(paperSource, paging);
                }
                break;
            case 1:
                loadTitles(paperSource, 1, primaryKey, classId, null, null, false);
                break;
            case 2:
                loadTitles(paperSource, 2, primaryKey, classId, null, null, false);
                break;
            case 3:
                loadTitles(paperSource, 3, primaryKey, classId, null, null, false);
                break;
            case 8:
                loadTitles(paperSource, 6, primaryKey, classId, null, null, false);
                break;
            case 14:
                loadTitles(paperSource, 7, primaryKey, classId, aiPointIds, classInfo, listHomeworkAi);
                break;
            case 15:
                loadTitles(paperSource, 8, primaryKey, classId, null, null, false);
                break;
            default:
                // An unknown source only logs, so neither netStatus nor paperLiveData changes.
                Log.e("QBankLog", "getPaper: unknown paper source " + paperSource);
                break;
        }
    }

    /**
     * Used for sources 4, 5, 9, 11, 12 and 13, and for 10 with anonymous set. Anonymous leaves out
     * examId (d) and calls getAnonymousExam. browse adds e=1.
     */
    private void loadExam(String primaryKey, boolean browse, long examId, boolean anonymous) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", primaryKey);
        map.put("b", 2);
        map.put("c", UserManager.getVersionInfo().getSkuCode());
        if (!anonymous) {
            map.put("d", examId);
        }
        if (browse) {
            map.put("e", 1);
        }
        // The request key is the user id followed by the primary key; for example, user 42 and key
        // "p9" give "42p9".
        String key = String.valueOf(UserManager.getUserId()) + primaryKey;
        Observable<BaseModle<Paper<TitleGroup>>> call = anonymous
                ? QbankApiClient.getApi().getAnonymousExam(key, map)
                : QbankApiClient.getApi().getExam(key, map);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QbankObserver<Paper<TitleGroup>>() {
                    @Override
                    public void onStateChange(CollectListState state) {
                        netStatus.setValue(state);
                    }

                    @Override
                    public void onSuccess(Paper<TitleGroup> paper) {
                        // A null paper leaves paperLiveData unchanged.
                        if (paper != null) {
                            paperLiveData.setValue(paper);
                        }
                    }
                });
    }

    /**
     * Key f is fixed at 2, and h is sent even when classId is 0. Keys i, j and k are added only
     * when aiPointIds is non-null, classInfo is non-null, or listHomeworkAi is true.
     */
    private void loadTitles(int paperSource, int type, String primaryKey, int classId, List aiPointIds,
                            Map classInfo, boolean listHomeworkAi) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", primaryKey);
        map.put("b", type);
        map.put("c", UserManager.getVersionInfo().getSkuCode());
        map.put("d", UserManager.getVersionInfo().getSubjectCode());
        map.put("f", 2);
        map.put("h", classId);
        if (aiPointIds != null) {
            map.put("i", aiPointIds);
        }
        if (classInfo != null) {
            map.put("j", classInfo);
        }
        if (listHomeworkAi) {
            map.put("k", 1);
        }
        String key = String.valueOf(UserManager.getUserId()) + primaryKey;
        // The flat response is turned into one group by map, before the stream moves to the main
        // thread.
        QbankApiClient.getApi().getExamTitles(key, map)
                .map(new Function<BaseModle<Paper<Title>>, BaseModle<Paper<TitleGroup>>>() {
                    @Override
                    public BaseModle<Paper<TitleGroup>> apply(BaseModle<Paper<Title>> modle) {
                        return toGrouped(modle);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QbankObserver<Paper<TitleGroup>>() {
                    @Override
                    public void onStateChange(CollectListState state) {
                        netStatus.setValue(state);
                    }

                    @Override
                    public void onSuccess(Paper<TitleGroup> paper) {
                        if (paper != null) {
                            paperLiveData.setValue(paper);
                        }
                    }
                });
    }

    /**
     * Next page of the wrong or collected titles, with the list's request (its page already moved
     * on by the screen); the titles are added to the current paper.
     */
    private void loadListPage(int paperSource, HashMap<String, Object> paging) {
        // The loading state is published at once, before the request starts.
        pagingNetStatus.setValue(CollectListState.loading());
        Observable<List<Title>> call;
        if (paperSource == 6) {
            // The list's own request map is sent unchanged. Its page value must already have been
            // advanced by the screen, or the same page comes back.
            call = QbankApiClient.getService().getErrorList(com.evdanix.qbankbase.filter.QbankApiPath.getPath(), paging)
                    .map(new Function<BaseModle<ErrorListVo>, List<Title>>() {
                        @Override
                        public List<Title> apply(BaseModle<ErrorListVo> modle) {
                            // A non-zero state becomes an exception, so it reaches onError with
                            // stateInfo as its message.
                            if (modle.getState() != 0) {
                                throw new IllegalStateException(String.valueOf(modle.getStateInfo()));
                            }
                            // A missing result or list becomes an empty list, which onNext reports
                            // as PAGING_NO_MORE.
                            return modle.getResInfo() == null || modle.getResInfo().getList() == null
                                    ? new ArrayList<Title>() : modle.getResInfo().getList();
                        }
                    });
        } else {
            call = QbankApiClient.getService().getCollectList(com.evdanix.qbankbase.filter.QbankApiPath.getPath(), paging)
                    .map(new Function<BaseModle<CollectListVo>, List<Title>>() {
                        @Override
                        public List<Title> apply(BaseModle<CollectListVo> modle) {
                            if (modle.getState() != 0) {
                                throw new IllegalStateException(String.valueOf(modle.getStateInfo()));
                            }
                            return modle.getResInfo() == null || modle.getResInfo().getList() == null
                                    ? new ArrayList<Title>() : modle.getResInfo().getList();
                        }
                    });
        }
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<Title>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(List<Title> titles) {
                        // The page is appended to the paper object held by PaperDataManager,
                        // changing it in place.
                        Paper<TitleGroup> paper = PaperDataManager.getInstance().getPaper();
                        // The page counts as no more when it is empty, or when there is no paper
                        // or no group to append to.
                        if (titles.isEmpty() || paper == null || paper.getTitleGroups() == null
                                || paper.getTitleGroups().isEmpty()) {
                            pagingNetStatus.setValue(CollectListState.failure(null, PAGING_NO_MORE));
                            return;
                        }
                        // Only the first group receives titles, as list papers hold a single
                        // group. The sum grows by the page size: 20 titles plus a page of 10 gives
                        // 30.
                        paper.getTitleGroups().get(0).getTitles().addAll(titles);
                        paper.setTitleSum(paper.getTitleSum() + titles.size());
                        paperLiveData.setValue(paper);
                        // A successful append is reported through a failure state carrying
                        // PAGING_LOADED.
                        pagingNetStatus.setValue(CollectListState.failure(null, PAGING_LOADED));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and non-zero states both land here with code
                        // CODE_NETWORK.
                        pagingNetStatus.setValue(CollectListState.failure(e.getMessage(), QbankObserver.CODE_NETWORK));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Hands in (or saves) the answers and publishes the paper the server sends back. */
    public void submit(AnswerSubmit submit, int paperSource) {
        submitCall(submit, paperSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QbankObserver<Paper<TitleGroup>>() {
                    @Override
                    public void onStateChange(CollectListState state) {
                        submitNetStatus.setValue(state);
                    }

                    @Override
                    public void onSuccess(Paper<TitleGroup> paper) {
                        if (paper != null) {
                            submitsLiveData.setValue(paper);
                        }
                    }
                });
    }

    /** Saves the answers in the background; nothing is shown for the result. */
    public void submitNotResult(AnswerSubmit submit, int paperSource) {
        // There is no observeOn here, so the callbacks run off the main thread; both are empty, so
        // no LiveData is touched.
        submitCall(submit, paperSource)
                .subscribeOn(Schedulers.io())
                .subscribe(new QbankObserver<Paper<TitleGroup>>() {
                    @Override
                    public void onStateChange(CollectListState state) {
                    }

                    @Override
                    public void onSuccess(Paper<TitleGroup> paper) {
                    }
                });
    }

    private Observable<BaseModle<Paper<TitleGroup>>> submitCall(AnswerSubmit submit, int paperSource) {
        Paper<TitleGroup> paper = PaperDataManager.getInstance().getPaper();
        // The key joins the create time, the user id and the user paper id. For example, time 123,
        // user 42 and paper "u7" give "12342u7". With no current paper, the key is the user id
        // alone.
        String key = paper == null ? String.valueOf(UserManager.getUserId())
                : paper.getCreatePaperTime() + "" + UserManager.getUserId() + paper.getUserPaperId();
        // The groups match getPaper's exam sources. Every other source, including 6, 7 and unknown
        // ones, goes to submitTitles.
        switch (paperSource) {
            case 10:
                return QbankApiClient.getApi().submitPlacementExam(key, submit);
            case 4:
            case 5:
            case 9:
            case 11:
            case 12:
            case 13:
                return QbankApiClient.getApi().submitExam(key, submit);
            default:
                return QbankApiClient.getApi().submitTitles(key, submit)
                        .map(new Function<BaseModle<Paper<Title>>, BaseModle<Paper<TitleGroup>>>() {
                            @Override
                            public BaseModle<Paper<TitleGroup>> apply(BaseModle<Paper<Title>> modle) {
                                // Converted like loaded titles, so submitsLiveData holds grouped
                                // papers too.
                                return toGrouped(modle);
                            }
                        });
        }
    }

    /** A flat paper as a paper of one group holding all its titles. */
    private static BaseModle<Paper<TitleGroup>> toGrouped(BaseModle<Paper<Title>> modle) {
        BaseModle<Paper<TitleGroup>> grouped = new BaseModle<>();
        // State and stateInfo are copied even when resInfo is null, so a failure still passes
        // through, with no paper.
        grouped.setState(modle.getState());
        grouped.setStateInfo(modle.getStateInfo());
        Paper<Title> flat = modle.getResInfo();
        if (flat != null) {
            // Only the fields set below are copied; any other field keeps a new Paper's default.
            Paper<TitleGroup> paper = new Paper<>();
            paper.setUserPaperId(flat.getUserPaperId());
            paper.setPaperId(flat.getPaperId());
            paper.setPaperType(flat.getPaperType());
            paper.setPaperName(flat.getPaperName());
            paper.setRules(flat.getRules());
            paper.setPaperState(flat.getPaperState());
            paper.setUsedTime(flat.getUsedTime());
            paper.setTitleSum(flat.getTitleSum());
            paper.setTime(flat.getTime());
            paper.setDidTitleNum(flat.getDidTitleNum());
            paper.setCreatePaperTime(flat.getCreatePaperTime());
            TitleGroup group = new TitleGroup();
            // In a flat paper, titleGroups holds the titles themselves, and they become the single
            // group's titles. Null becomes an empty list, so a later page append has a list to add
            // to.
            group.setTitles(flat.getTitleGroups() == null ? new ArrayList<Title>() : flat.getTitleGroups());
            List<TitleGroup> groups = new ArrayList<>();
            groups.add(group);
            paper.setTitleGroups(groups);
            grouped.setResInfo(paper);
        }
        return grouped;
    }
}
