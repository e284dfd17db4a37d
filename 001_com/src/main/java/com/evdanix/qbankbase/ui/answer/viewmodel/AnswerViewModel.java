/*
 * Holds the parameters of one answer session and routes paper loading and answer submission
 * through an AnswerRepository. initParameters reads the launch intent, maps the source mode to
 * paperSource and editable, and logs analytics events at most once a day. It must run before
 * getPaper or submit, which read those fields. The constructor forwards the repository's status
 * and paper LiveData into mediators, and each paper is adjusted, saved, passed through
 * analysisData and then published. submit builds an AnswerSubmit from the paper and done titles
 * held by PaperDataManager.
 */
package com.evdanix.qbankbase.ui.answer.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.ui.base.QbankBaseViewModel;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.utils.TimeUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.evdanix.qbankbase.manager.UserManager;
import unnamed.CollectListState;
import unnamed.AnswerRepository;

public class AnswerViewModel extends QbankBaseViewModel {

    //页面会使用的数据
    public int mode;//试卷来源
    public String primaryKey;//试卷id
    /**
     * Normalized by analysisData to one of 0, 100 or 2.
     */
    public int paperState;//试卷状态
    /**
     * Derived from mode in initParameters and forced to 5 by browse. It also chooses how a loaded
     * paper is adjusted and whether scores or states are submitted.
     */
    public int paperSource;//答题模式,由试卷来源决定
    public long paperTitleNum;//题目数量
    public boolean reportAnalysis;//报告分析
    public long examId;//考试id
    public int classId;//班级id
    public boolean browse;//浏览
    /**
     * Set true only for paperSource 3, then cleared by browse or by a paper state of 100.
     */
    public boolean editable;//是否可编辑
    public int chapterType;//章节类型
    public int jumpTitleId;//跳题
    public Map classInfo;//班级信息
    public List aiPointIds;//ai出题,题目范围
    public boolean listHomeworkAi;
    /**
     * Holds the type passed to the latest submit call; it is 2 until submit runs.
     */
    public int submitType = 2;//交卷类型
    public int mockType;//模考类型
    public long contestId;//竞赛id
    public String classifyId;//分类id
    public long examGameEndTime;//竞赛结束时间
    public long topicId;
    public long lastSyncTime;

    /**
     * Each mediator republishes one repository LiveData unchanged, except paperLiveData, which
     * adjusts the paper first.
     */
    private MediatorLiveData<CollectListState> netStatusLiveData = new MediatorLiveData<>();
    private MediatorLiveData<CollectListState> submitNetStatusLiveData = new MediatorLiveData<>();
    private MediatorLiveData<CollectListState> pagingNetStatusLiveData = new MediatorLiveData<>();
    private MediatorLiveData<Paper<TitleGroup>> paperLiveData = new MediatorLiveData<>();
    private MediatorLiveData<Paper<TitleGroup>> submitsLiveData = new MediatorLiveData<>();

    //仓库
    private AnswerRepository repository;

    public AnswerViewModel(@NonNull Application application) {
        super(application);
        repository = new AnswerRepository();

        netStatusLiveData.addSource(repository.getNetStatus(), new Observer<CollectListState>() {
            @Override
            public void onChanged(@Nullable CollectListState collectListState) {
                netStatusLiveData.setValue(collectListState);
            }
        });
        submitNetStatusLiveData.addSource(repository.getSubmitNetStatus(), new Observer<CollectListState>() {
            @Override
            public void onChanged(@Nullable CollectListState collectListState) {
                submitNetStatusLiveData.setValue(collectListState);
            }
        });
        pagingNetStatusLiveData.addSource(repository.getPagingNetStatus(), new Observer<CollectListState>() {
            @Override
            public void onChanged(@Nullable CollectListState collectListState) {
                pagingNetStatusLiveData.setValue(collectListState);
            }
        });
        paperLiveData.addSource(repository.getObservablePaper(), new Observer<Paper<TitleGroup>>() {
            @Override
            public void onChanged(@Nullable Paper<TitleGroup> paper) {
                // Sources 4 and 5 get paper state 100, which analysisData then turns into editable
                // = false.
                if (paperSource == 5 || paperSource == 4) {
                    paper.setPaperState(100);
                }
                if (paperSource == 3) {
                    List<TitleGroup> titleGroups = paper.getTitleGroups();
                    // Every group after the first gets a marker Title with id -9 at its head,
                    // carrying that group's name and rules. The first group is left as it is.
                    for (int i = 0; i < titleGroups.size(); i++) {
                        if (i != 0) {
                            TitleGroup titleGroup = titleGroups.get(i);
                            // This check keeps a paper that is delivered again from getting a
                            // second marker. It requires each such group to hold at least one
                            // title.
                            if (titleGroup.getTitles().get(0).getTitleId() != -9) {
                                Title title = new Title();
                                title.setTitleId(-9);
                                title.setTitleGroupName(titleGroup.getTitleGroupName());
                                title.setTitleGroupRules(titleGroup.getTitleGroupRules());
                                titleGroup.getTitles().add(0, title);
                            }
                        }
                    }
                }
                // Modes 3 and 14 replace the paper name that the screens show.
                if (mode == 3) {
                    paper.setPaperName("家庭作业");
                }
                if (mode == 14) {
                    paper.setPaperName("AI作业");
                }
                //保存到内存
                repository.saveData(paper);
                //每次获取到试卷后数据处理
                analysisData(paper);
                // setValue comes after saveData and analysisData, so observers only see the paper
                // once paperState, editable and the creation time are updated.
                paperLiveData.setValue(paper);
            }
        });
        submitsLiveData.addSource(repository.getObservableSubmits(), new Observer<Paper<TitleGroup>>() {
            @Override
            public void onChanged(@Nullable Paper<TitleGroup> paper) {
                submitsLiveData.setValue(paper);
            }
        });
    }

    /**
     * 统一请求响应
     */
    public LiveData<CollectListState> getObservableNetStatus() {
        if (netStatusLiveData == null) {
            netStatusLiveData = new MediatorLiveData<>();
        }
        // Returned as LiveData, so callers can observe but cannot set values; the other getters
        // below work the same way.
        return netStatusLiveData;
    }

    /**
     * 交卷请求响应
     */
    public LiveData<CollectListState> getObservableSubmitNetStatus() {
        if (submitNetStatusLiveData == null) {
            submitNetStatusLiveData = new MediatorLiveData<>();
        }
        return submitNetStatusLiveData;
    }

    /**
     * 分页请求响应
     */
    public LiveData<CollectListState> getObservablePagingNetStatus() {
        if (pagingNetStatusLiveData == null) {
            pagingNetStatusLiveData = new MediatorLiveData<>();
        }
        return pagingNetStatusLiveData;
    }

    /**
     * 试卷答题卡
     */
    public LiveData<Paper<TitleGroup>> getObservablePaper() {
        if (paperLiveData == null) {
            paperLiveData = new MediatorLiveData<>();
        }
        return paperLiveData;
    }

    /**
     * 答题卡提交结果,不保存数据
     */
    public LiveData<Paper<TitleGroup>> getObservableSubmits() {
        if (submitsLiveData == null) {
            submitsLiveData = new MediatorLiveData<>();
        }
        return submitsLiveData;
    }

    /**
     * 初始化参数
     * 根据源数据,改变显示状态
     */
    public void initParameters(Intent intent) {
        // mode defaults to 4 when the extra is missing, and the paperSource mapping and analytics
        // below key off it.
        mode = intent.getIntExtra("QBANK_PAPER_SOURCE", 4);
        primaryKey = intent.getStringExtra("QBANK_PRIMARY_KEY");
        reportAnalysis = intent.getBooleanExtra("QBANK_IS_REPORT_ANALYSIS", false);
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0);
        classId = intent.getIntExtra("QBANK_CLASS_ID", 0);
        browse = intent.getBooleanExtra("QBANK_IS_BROWSE", false);
        chapterType = intent.getIntExtra("QBANK_CHAPTER_TYPE", 0);
        jumpTitleId = intent.getIntExtra("QBANK_JUMP_TITLE_ID", 0);
        paperTitleNum = intent.getLongExtra("QBANK_PAPER_TITLE_NUM", 0);
        classInfo = (Map) intent.getSerializableExtra("QBANK_CLASS_INFO");
        aiPointIds = (List) intent.getSerializableExtra("QBANK_AI_POINT_IDS");
        listHomeworkAi = intent.getBooleanExtra("QBANK_LIST_HOMEWORK_AI", false);
        mockType = intent.getIntExtra("qbank_mock_type", 1);
        contestId = intent.getLongExtra("QBANK_CONTEST_ID", 0);
        classifyId = intent.getStringExtra("QBANK_CLASSIFY_ID");
        examGameEndTime = intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", 0);
        // The jump target is read above and then removed, so a later initParameters call on this
        // intent, or an activity started with it, sees the default 0.
        intent.removeExtra("QBANK_JUMP_TITLE_ID");//只生效一次
        topicId = intent.getLongExtra("QBANK_TOPIC_ID", 0);
        // topicId is stored under "qbank-setting" even when it is the default 0.
        SharePreUtil.saveLongData(getApplication(), "qbank-setting", "QBANK_TOPIC_ID", topicId);

        // Modes not listed leave paperSource and editable at their current values, which are 0 and
        // false on a new view model. Example: mode 11 gives paperSource 3 and editable true, and
        // with browse set it ends as 5 and false.
        switch (mode) {
            case 1:
            case 2:
            case 8:
            case 15:
                paperSource = 1;
                break;
            case 3:
            case 5:
            case 12:
            case 14:
                paperSource = 2;
                break;
            case 4:
            case 9:
            case 10:
            case 11:
            case 13:
                paperSource = 3;
                editable = true;//可编辑
                break;
            case 6:
                paperSource = 4;
                break;
            case 7:
                paperSource = 5;
                break;
        }
        if (browse) {
            paperSource = 5;
            editable = false;//不可编辑
        }


        // Analytics run only for a user id other than 0.
        if (UserManager.getUserId() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            String today = sdf.format(new Date());
            switch (mode) {
                case 1:
                    //每天统计一次
                    String tempStr1 = SharePreUtil.getStringData(getApplication(), "qbank-setting", "QBANK_DATE_FLAG1" + UserManager.getUserId(), "");
                    // The stored date, kept per user and per mode, acts as a flag. The first entry
                    // of a day finds an empty or older string, so it fires the event and stores
                    // today; later entries that day match and skip it.
                    if (!today.equals(tempStr1)) {
                        MobclickAgent.onEvent(getApplication(), "qbank_everyday_special");
                        SharePreUtil.saveStringData(getApplication(), "qbank-setting", "QBANK_DATE_FLAG1" + UserManager.getUserId(), today);
                    }
                    break;
                case 4:
                    //每天统计一次
                    String tempStr2 = SharePreUtil.getStringData(getApplication(), "qbank-setting", "QBANK_DATE_FLAG4" + UserManager.getUserId(), "");
                    if (!today.equals(tempStr2)) {
                        MobclickAgent.onEvent(getApplication(), "qbank_everyday_topic");
                        SharePreUtil.saveStringData(getApplication(), "qbank-setting", "QBANK_DATE_FLAG4" + UserManager.getUserId(), today);
                    }
                    break;
            }
        }
    }

    /**
     * 请求试卷
     */
    public void getPaper() {
        repository.getPaper(mode, primaryKey, browse, examId, classId, aiPointIds, classInfo, listHomeworkAi);
    }

    /**
     * 每次获取到试卷后数据处理
     */
    public void analysisData(Paper<TitleGroup> paper) {
        //获取到试卷后,部分试卷给默认值为开始时间
        if (paper.getCreatePaperTime() == 0) {
            // A creation time of 0 is replaced by the corrected current time from TimeUtils. Once
            // set it is non-zero, so later passes keep it.
            paper.setCreatePaperTime(TimeUtils.getCorrectionTimeToLong());
        }
        // Any state other than 0 or 100 collapses to 2; for example, a state of 1 or 3 gives
        // paperState 2.
        switch (paper.getPaperState()) {
            case 0:
                paperState = 0;
                break;
            case 100:
                paperState = 100;
                break;
            default:
                paperState = 2;
                break;
        }
        if (paperState == 100) {
            // editable is only ever cleared here and never set back, so a paper state of 100 keeps
            // the session read-only.
            editable = false;//作答历史不可编辑
        }
    }

    /**
     * 交卷和中途提交
     * submitType:
     * 交卷类型
     * waitResult:
     * 是否等待结果
     */
    @SuppressLint("MissingPermission")
    public void submit(int submitType, boolean waitResult) {
        // Stored before the null check, so the field changes even when no paper is present and
        // nothing is sent.
        this.submitType = submitType;
        // 获取题目,已做的
        List<Title> titles = PaperDataManager.getInstance().getDidTitles();
        Paper<TitleGroup> paper = PaperDataManager.getInstance().getPaper();
        if (paper == null) {
            // With no paper in PaperDataManager the call builds and sends nothing.
            return;
        }
        // 提交答案
        AnswerSubmit answerSubmit = new AnswerSubmit();
        answerSubmit.setUserPaperId(paper.getUserPaperId());
        answerSubmit.setPaperType(paper.getPaperType());
        answerSubmit.setSkuId(UserManager.getVersionInfo().getSkuCode());
        answerSubmit.setSubmitType(submitType);
        // The comparison limit is time × 60. For example, with time 30 the limit is 1800: a used
        // time of 1700 is sent as is, while 1900 sends 1800. A time of 0 always sends the used time.
        answerSubmit.setUsedTime(paper.getTime() == 0 || paper.getUsedTime() <= paper.getTime() * 60 ? paper.getUsedTime() : paper.getTime() * 60);
        // The star flag is true only for mode 5 together with chapterType 2.
        answerSubmit.setAddStar(mode == 5 && chapterType == 2);

        List<AnswerSubmit.AnswerTitle> answerTitles = new ArrayList<>();
        for (Title title : titles) {
            AnswerSubmit.AnswerTitle answerTitle = new AnswerSubmit.AnswerTitle();
            answerTitle.setTitleId(title.getTitleId());
            // For paperSource 3 the user score is sent and the state left empty; every other
            // source sends the state and an empty score.
            if (paperSource == 3) {
                answerTitle.setUserScore(String.valueOf(title.getUserScore()));
                answerTitle.setTitleState("");
            } else {
                answerTitle.setUserScore("");
                answerTitle.setTitleState(String.valueOf(title.getTitleState()));
            }
            answerTitle.setUserAnswers(title.getUserAnswers());
            answerTitle.setUserFenluAnswers(title.getUserFenluAnswers());
            answerTitles.add(answerTitle);
        }
        answerSubmit.setAnswerTitles(answerTitles);
        // Logged before channel, device id and class info are set, so the log line leaves out
        // those fields.
        Log.e("QBankLog", "submit: " + new Gson().toJson(answerSubmit));
        answerSubmit.setChannel(UserManager.getVersionInfo().getChannel());
        answerSubmit.setDeviceId(UserManager.getVersionInfo().getDeviceId());
        if (mode == 14) {
            // Class info is attached only for mode 14.
            answerSubmit.setClassInfo(classInfo);
        }
        // waitResult chooses between repository.submit and submitNotResult, and the request object
        // is the same either way.
        if (waitResult) {
            repository.submit(answerSubmit, mode);
        } else {
            repository.submitNotResult(answerSubmit, mode);
        }
    }

    /**
     * Shorthand that always waits for the result.
     */
    public void submit(int submitType) {
        submit(submitType, true);
    }
}
