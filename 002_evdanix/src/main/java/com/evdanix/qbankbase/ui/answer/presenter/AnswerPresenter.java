/*
 * Drives one answering session. readIntent turns the launch extras into paperSource, category and
 * the related ids. loadPaperByType then fetches the paper through AnswerModel and puts it in the
 * shared PaperDataManager singleton before calling activity.onPaperLoaded, and the activity reads
 * questions and answers back from that singleton. decideNextPage and submitAnswers read the same
 * singleton, either to pick a screen code for activity.jump or to build and send the submission.
 * onSubmitResult routes the server's reply by paper state and source, and trackSubmit records
 * analytics for finished papers. readIntent has to run first, since every request and branch reads
 * the fields it sets.
 */
package com.evdanix.qbankbase.ui.answer.presenter;

import android.content.Intent;
import android.net.Uri;

import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.qbankbase.manager.QbankNavigator;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.net.ApiObserver;
import com.evdanix.qbankbase.filter.PaperDataManager;
import com.evdanix.qbankbase.filter.QbankApiPath;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract;
import com.evdanix.qbankbase.ui.answer.model.AnswerModel;
import com.evdanix.tongji.api.TongJiApi;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：做题流程逻辑
 */
public class AnswerPresenter {

    /**
     * Only readIntent sets this, from paperSource: 1 for sources 1, 2 and 8; 2 for 3, 5 and 12; 3
     * for 4, 9, 10 and 11; 4 for 6; 5 for 7; any other source leaves it at 0. Category 3 makes
     * submission send scores and selects the scored result view. Category 4 selects the
     * wrong-question navigation in decideNextPage and onSubmitResult.
     */
    public int category;//做题分类

    public int classId;            //班级id
    public int chapterType;         //章节类型
    public long examId;             //试卷id
    public long topicId;            //真题id

    /**
     * Read from QBANK_PAPER_SOURCE, with 4 as the default. It picks the loader, the submit
     * endpoint, the route after submission and the analytics event.
     */
    public int paperSource; //试卷来源
    /**
     * Sent as the first request parameter ("a") of every load.
     */
    public String primaryKey;   //试卷主键

    /**
     * 跳转判断模式
     * 0、2：普通判断
     * 4：无视顺序
     */

    public int judgeMode;

    /**
     * Only readIntent sets this, and only to true, for the category 3 sources.
     */
    public boolean scored;  // 计分类试卷

    /**
     * The constructor casts the contract view to this type, so the view passed in must be a
     * QbankAnswerActivity or construction fails with ClassCastException.
     */
    QbankAnswerActivity activity;
    AnswerModel model;

    public AnswerPresenter(AnswerContract.View view) {
        this.activity = (QbankAnswerActivity) view;
        this.model = new AnswerModel();
    }

    /**
     * 解析Intent
     *
     * @param intent
     */
    public void readIntent(Intent intent) {
        // Missing extras fall back to 0, except the source, which falls back to 4 and so routes to
        // loadExam. primaryKey and the collect extras may be null.
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 4);
        primaryKey = intent.getStringExtra("QBANK_PRIMARY_KEY");
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0);
        classId = intent.getIntExtra("QBANK_CLASS_ID", 0);
        chapterType = intent.getIntExtra("QBANK_CHAPTER_TYPE", 0);
        String collectId = intent.getStringExtra("QBANK_COLLECT_PAPER_ID");
        // The collect-paper id and type code, and the topic id, are not kept in fields; they are
        // only written to the qbank-setting preferences.
        SharePreUtil.saveStringDataAsync(activity, "qbank-setting", "QBANK_COLLECT_PAPER_ID", collectId);
        String collectType = intent.getStringExtra("QBANK_COLLECT_PAPER_TYPE_CODE");
        SharePreUtil.saveStringDataAsync(activity, "qbank-setting", "QBANK_COLLECT_PAPER_TYPE_CODE", collectType);
        topicId = intent.getLongExtra("QBANK_TOPIC_ID", 0);
        SharePreUtil.saveLongData(activity, "qbank-setting", "QBANK_TOPIC_ID", topicId);
        // Only category and scored are derived here. An unlisted source keeps category 0, which
        // counts as neither scored nor wrong-question in later branches.
        switch (paperSource) {
            case 1://专项
            case 2://考点
            case 8://刷一刷
                category = 1;
                break;
            case 3://家庭作业
            case 5://章节
            case 12:
                category = 2;
                break;
            case 4://真题
            case 9://模考大赛
            case 10://摸底
            case 11://内部押题
                category = 3;
                scored = true;
                break;
            case 6://错题
                category = 4;
                break;
            case 7://收藏
                category = 5;
                break;
            default:
                break;
        }
    }

    /**
     * 根据paperSource加载试卷
     */
    public void loadPaperByType() {
        // Sources 4, 5, 9, 11 and 12 fetch a grouped whole paper, and source 10 fetches the
        // anonymous placement paper. The rest fetch a flat title list, with their type code passed
        // as "b"; wrong (6) and collected (7) share type 5. An unknown source loads nothing, so
        // onPaperLoaded is never called.
        switch (paperSource) {
            case 1://专项
                loadTitles(1);
                break;
            case 2://考点
                loadTitles(2);
                break;
            case 3://家庭作业
                loadTitles(3);
                break;
            case 4://真题
                loadExam();
                break;
            case 5://章节
                loadExam();
                break;
            case 6://错题
                loadTitles(5);
                break;
            case 7://收藏
                loadTitles(5);
                break;
            case 8://刷一刷
                loadTitles(6);
                break;
            case 9://模考大赛
                loadExam();
                break;
            case 10://摸底
                loadAnonymousExam();
                break;
            case 11://内部押题
                loadExam();
                break;
            case 12:
                loadExam();
                break;
            default:
                break;
        }
    }

    /**
     * 加载整套试卷
     */
    public void loadExam() {
        // "b" is fixed at 2 and "d" carries examId. The same map is logged as JSON before it is
        // sent.
        Map<String, Object> map = new HashMap<>();
        map.put("a", primaryKey);
        map.put("b", 2);
        map.put("c", UserManager.getVersionInfo().getSkuCode());
        map.put("d", examId);
        Log.e("QBankLog", "exam: " + new Gson().toJson(map));

        model.getExam(activity, QbankApiPath.getRequestKey(), map, new ApiObserver<Paper<TitleGroup>>(activity) {

            @Override
            public void onSuccess(Paper<TitleGroup> paper) {

                // The paper is stored in the singleton before onPaperLoaded is called, because the
                // activity reads it from PaperDataManager and not from this callback.
                PaperDataManager.getInstance().setPaper(paper);

                Log.e("QBankLog", "exam-result: " + new Gson().toJson(paper));

                activity.onPaperLoaded();//加载完成

            }

            @Override
            public void onError(int code, String error, String detail) {
                // The base observer's error handling runs first; error code 1007 also sends the
                // activity to screen 11.
                super.onError(code, error, detail);

                if (code == 1007) {
                    activity.jump(11);
                }
            }
        });
    }

    /**
     * 摸底
     */
    public void loadAnonymousExam() {
        // Same request as loadExam without the examId entry, sent to the anonymous-exam call.
        Map<String, Object> map = new HashMap<>();
        map.put("a", primaryKey);
        map.put("b", 2);
        map.put("c", UserManager.getVersionInfo().getSkuCode());

        Log.e("QBankLog", "examAnonymous: " + new Gson().toJson(map));

        model.getAnonymousExam(activity, QbankApiPath.getRequestKey(), map, new ApiObserver<Paper<TitleGroup>>(activity) {

            @Override
            public void onSuccess(Paper<TitleGroup> paper) {

                PaperDataManager.getInstance().setPaper(paper);

                Log.e("QBankLog", "examAnonymous-result: " + new Gson().toJson(paper));

                activity.onPaperLoaded();//加载完成

            }

            @Override
            public void onError(int code, String error, String detail) {
                super.onError(code, error, detail);

                if (code == 1007) {
                    activity.jump(11);
                }
            }
        });
    }

    /**
     * loadTitles 加载试题
     */
    public void loadTitles(final int type) {

        // Unlike the exam loads, this request also sends the subject code ("d"), a fixed 2 ("f")
        // and classId ("h").
        Map<String, Object> map = new HashMap<>();
        map.put("a", primaryKey);
        map.put("b", type);
        map.put("c", UserManager.getVersionInfo().getSkuCode());
        map.put("d", UserManager.getVersionInfo().getSubjectCode());
        map.put("f", 2);
        map.put("h", classId);

        Log.e("QBankLog", "examTitles: " + new Gson().toJson(map));

        model.getExamTitles(activity, QbankApiPath.getRequestKey(), map, new ApiObserver<Paper<Title>>(activity) {
            @Override
            public void onSuccess(Paper<Title> paper) {
                Log.e("QBankLog", "examTitles-result1: " + new Gson().toJson(paper));

                // The flat response is rebuilt as a Paper<TitleGroup> with the same header fields
                // and all its titles in one unnamed group, so the singleton and the activity
                // always see the grouped shape. For example, a paper of 20 titles becomes one
                // group of 20.
                Paper<TitleGroup> paperGroup = new Paper<>();
                paperGroup.setUserPaperId(paper.getUserPaperId());
                paperGroup.setPaperId(paper.getPaperId());
                paperGroup.setPaperType(paper.getPaperType());
                paperGroup.setPaperName(paper.getPaperName());
                paperGroup.setRules(paper.getRules());
                paperGroup.setPaperState(paper.getPaperState());
                paperGroup.setUsedTime(paper.getUsedTime());
                paperGroup.setTitleSum(paper.getTitleSum());
                paperGroup.setTime(paper.getTime());
                paperGroup.setDidTitleNum(paper.getDidTitleNum());
                List<TitleGroup> titleGroups = new ArrayList<>();
                TitleGroup titleGroup = new TitleGroup();
                titleGroup.setTitles(paper.getTitleGroups());
                titleGroups.add(titleGroup);
                paperGroup.setTitleGroups(titleGroups);

                // These run after the copy so they override the server values. Wrong-question
                // papers take their type from QbankNavigator.getPaperType(6), and collected papers
                // get state 100, the state that onSubmitResult treats as finished.
                if (paperSource == 6) {
                    paperGroup.setPaperType(QbankNavigator.getPaperType(6));
                } else if (paperSource == 7) {
                    paperGroup.setPaperState(100);
                }

                Log.e("QBankLog", "examTitles-result2: " + new Gson().toJson(paperGroup));

                PaperDataManager.getInstance().setPaper(paperGroup);

                activity.onPaperLoaded();//加载完成
            }

            @Override
            public void onError(int code, String error, String detail) {
                super.onError(code, error, detail);

                if (code == 1007) {
                    activity.jump(11);
                }
            }
        });
    }

    /**
     * 根据答题情况决定跳转的页面
     */
    public void decideNextPage() {

        // All three values come from PaperDataManager, so a paper must already be loaded.
        // didTitles holds the answered titles; its size is compared with titleSum in the normal
        // modes and with allTitles in mode 4.
        List<Title> allTitles = PaperDataManager.getInstance().getAllTitles();
        List<Title> didTitles = PaperDataManager.getInstance().getDidTitles();
        Paper paper = PaperDataManager.getInstance().getPaper();

        // Wrong-question mode with normal judging: if titleSum is 10 and 10 titles are answered,
        // the result is jump(1); with 7 answered it is jump(2). In mode 4, any unanswered title
        // gives jump(3), otherwise jump(1).
        if (category == 4) {//错题

            if (judgeMode == 2 || judgeMode == 0) {//普通判断
                if (didTitles != null && paper.getTitleSum() <= didTitles.size()) {
                    activity.jump(1);
                } else {
                    activity.jump(2);
                }
            } else if (judgeMode == 4) {//无视顺序
                if (allTitles.size() > didTitles.size()) {
                    activity.jump(3);
                } else {
                    activity.jump(1);
                }
            }
        } else {

            // For other categories with normal judging: no answers gives jump(4), fewer answers
            // than titleSum gives jump(5), and all answered gives jump(1). Mode 4 always gives
            // jump(1). A judgeMode other than 0, 2 or 4 triggers no jump in either branch.
            if (judgeMode == 2 || judgeMode == 0) {//普通判断
                if (didTitles == null || didTitles.size() == 0) {
                    activity.jump(4);
                } else {
                    if (paper.getTitleSum() > didTitles.size()) {
                        activity.jump(5);
                    } else {
                        activity.jump(1);
                    }
                }
            } else if (judgeMode == 4) {//无视顺序
                activity.jump(1);
            }
        }

    }

    /**
     * 交卷逻辑
     *
     * @param submitType 交卷类型
     */
    public void submitAnswers(final int submitType) {

        // Only the answered titles from the singleton are submitted, along with header fields from
        // the stored paper.
        List<Title> myTitles = PaperDataManager.getInstance().getDidTitles();
        Paper paper = PaperDataManager.getInstance().getPaper();

        AnswerSubmit submit = new AnswerSubmit();
        submit.setUserPaperId(paper.getUserPaperId());
        submit.setPaperType(paper.getPaperType());
        submit.setSkuId(UserManager.getVersionInfo().getSkuCode());
        submit.setSubmitType(submitType);
        submit.setUsedTime(paper.getUsedTime());
        submit.setAddStar(paperSource == 5 && chapterType == 2);    // 章节练习且chapterType为2时加星标
        List<AnswerSubmit.AnswerTitle> answerTitles = new ArrayList<>();
        for (Title title : myTitles) {
            AnswerSubmit.AnswerTitle answerTitle = new AnswerSubmit.AnswerTitle();
            answerTitle.setTitleId(title.getTitleId());
            // Scored papers (category 3) send each title's score with an empty state. All others
            // send the state with an empty score, so both fields are always present.
            if (category == 3) {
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
        submit.setAnswerTitles(answerTitles);

        Log.e("QBankLog", "submit: " + new Gson().toJson(submit));

        // All three endpoints use one request key combined from the paper's creation time, the
        // user id and the user paper id. Source 10 goes to placement, sources 4, 5, 9, 11 and 12
        // to the grouped exam endpoint, and all others to the flat titles endpoint.
        if (paperSource == 10) {//摸底

            model.submitPlacementExam(activity, paper.getCreatePaperTime() + UserManager.getUserId() + paper.getUserPaperId(), submit, new ApiObserver<Paper<TitleGroup>>(activity) {
                @Override
                public void onSuccess(Paper<TitleGroup> paper) {

                    onSubmitResult(paper);
                }

                @Override
                public void onError(int code, String error, String detail) {
                    // Unlike the load callbacks, these error handlers do not call super.onError.
                    // Code 1005 leads to jump(6); any other code leads to handleSubmitFailure(7)
                    // with the original submitType.
                    if (code == 1005) {
                        activity.jump(6);
                    } else {
                        activity.handleSubmitFailure(7, submitType);
                    }
                }
            });

        } else if (paperSource == 4//真题
                || paperSource == 11//内部押题
                || paperSource == 5//章节
                || paperSource == 12
                || paperSource == 9//模考大赛
                ) {

            model.submitExam(activity, paper.getCreatePaperTime() + UserManager.getUserId() + paper.getUserPaperId(), submit, new ApiObserver<Paper<TitleGroup>>(activity) {
                @Override
                public void onSuccess(Paper<TitleGroup> paper) {

                    onSubmitResult(paper);
                }

                @Override
                public void onError(int code, String error, String detail) {
                    if (code == 1005) {
                        activity.jump(6);
                    } else {
                        activity.handleSubmitFailure(7, submitType);
                    }
                }
            });

        } else {//其他

            model.submitTitles(activity, paper.getCreatePaperTime() + UserManager.getUserId() + paper.getUserPaperId(), submit, new ApiObserver<Paper<Title>>(activity) {

                @Override
                public void onSuccess(Paper<Title> paper1) {
                    // Same flat-to-grouped rebuild as in loadTitles, so onSubmitResult always
                    // receives a Paper<TitleGroup>.
                    Paper<TitleGroup> paperGroup = new Paper<>();
                    paperGroup.setUserPaperId(paper1.getUserPaperId());
                    paperGroup.setPaperId(paper1.getPaperId());
                    paperGroup.setPaperType(paper1.getPaperType());
                    paperGroup.setPaperName(paper1.getPaperName());
                    paperGroup.setRules(paper1.getRules());
                    paperGroup.setPaperState(paper1.getPaperState());
                    paperGroup.setUsedTime(paper1.getUsedTime());
                    paperGroup.setTitleSum(paper1.getTitleSum());
                    paperGroup.setTime(paper1.getTime());
                    paperGroup.setDidTitleNum(paper1.getDidTitleNum());
                    List<TitleGroup> titleGroups = new ArrayList<>();
                    TitleGroup titleGroup = new TitleGroup();
                    titleGroup.setTitles(paper1.getTitleGroups());
                    titleGroups.add(titleGroup);
                    paperGroup.setTitleGroups(titleGroups);

                    onSubmitResult(paperGroup);
                }

                @Override
                public void onError(int code, String error, String detail) {
                    if (code == 1005) {
                        activity.jump(6);
                    } else {
                        activity.handleSubmitFailure(7, submitType);
                    }

                }
            });
        }
    }

    /**
     * 提交成功后的处理逻辑
     *
     * @param paper
     */
    public void onSubmitResult(Paper<TitleGroup> paper) {
        // Analytics for state 100 run before routing, so they fire whichever branch below is
        // taken.
        Log.e("QBankLog", "submitAfter-result: " + new Gson().toJson(paper));
        if (paper.getPaperState() == 100) {
            //交卷成功埋点
            trackSubmit(paper);
        }

        // The branches are checked in order and only the first match runs. State 2 closes the
        // page. State 4 stores the returned paper, reloads the activity and shows the scored (8)
        // or unscored (9) view. The remaining branches all require state 100. Because the category
        // 4 test comes before the source tests, a finished wrong-question paper is reloaded in
        // place instead of opening a report.
        if (paper.getPaperState() == 2) {
            //关闭页面
            activity.closePage();
        } else if (paper.getPaperState() == 4) {
            PaperDataManager.getInstance().setPaper(paper);
            activity.onPaperLoaded();
            if (this.category == 3) {
                //有分数的展示
                activity.jump(8);
            } else {
                //无分数的展示
                activity.jump(9);
            }
        } else if (this.category == 4 && paper.getPaperState() == 100) {
            //错题
            PaperDataManager.getInstance().setPaper(paper);
            activity.onPaperLoaded();
        } else if (paperSource == 10 && paper.getPaperState() == 100) {
            // Placement results are serialized by QbankUtils.savePaper and passed as a string
            // extra. The intent's action is the package name and its data is a fixed report URI,
            // and the answer page then closes.
            String paperStr = QbankUtils.savePaper(activity, paper);
            Intent intent = new Intent(activity.getPackageName(), Uri.parse("cet://placement:8888/basereport"));
            intent.putExtra("QBANK_JUMP_CET4_PLACEMENT_RESULT", paperStr);
            activity.startActivity(intent);
            activity.closePage();
        } else if (paperSource == 9 || paperSource == 12){
            if (paper.getPaperState() == 100) {
                activity.closePage();
            }
        } else if (paper.getPaperState() == 100) {
            // Every other finished paper opens QbankAnswerReportActivity with the ids it needs to
            // reload the record. examId is passed both as a long and, narrowed to int, under
            // QBANK_MOKAOUNIQUE.
            Intent intent = new Intent(activity, QbankAnswerReportActivity.class)
                    .putExtra("QBANK_USERPAPERNUMBER", paper.getUserPaperId())
                    .putExtra("QBANK_PAPERTYPE", paper.getPaperType())
                    .putExtra("QBANK_MOKAOUNIQUE", (int) examId)
                    .putExtra("QBANK_EXAM_ID", examId)
                    .putExtra("QBANK_CLASS_ID", classId)
                    .putExtra("QBANK_CHAPTER_TYPE", chapterType)
                    .putExtra("QBANK_TOPIC_ID", topicId)
                    .putExtra("QBANK_PAPER_SOURCE", paperSource);
            activity.startActivity(intent);
            activity.closePage();
        }
    }

    /**
     * Records one analytics event and one TongJiApi call labelled with the source's name. Source
     * 12 and unlisted sources record nothing. onSubmitResult calls this only for papers in state
     * 100.
     */
    public void trackSubmit(Paper<TitleGroup> paper) {
        switch (paperSource) {
            case 1://专项
                MobclickAgent.onEvent(activity, "qbank_submit_special");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "专项");

                break;
            case 2://考点
                MobclickAgent.onEvent(activity, "qbank_submit_point");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "考点");
                break;
            case 3://家庭作业
                MobclickAgent.onEvent(activity, "qbank_submit_homework");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "家庭作业");
                break;
            case 4://真题
                MobclickAgent.onEvent(activity, "qbank_submit_topic");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "真题");
                break;
            case 5://章节
                MobclickAgent.onEvent(activity, "qbank_submit_chapter");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "章节");
                break;
            case 6://错题
                MobclickAgent.onEvent(activity, "qbank_submit_wrong");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "错题");
                break;
            case 7://收藏
                MobclickAgent.onEvent(activity, "qbank_submit_collect");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "收藏");
                break;
            case 8://刷一刷
                MobclickAgent.onEvent(activity, "qbank_submit_brush_a_brush");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "刷一刷");
                break;
            case 9://模考大赛
                MobclickAgent.onEvent(activity, "qbank_submit_exam_game");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "模考大赛");
                break;
            case 10://摸底
                MobclickAgent.onEvent(activity, "qbank_submit_placement_test");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "摸底考试");
                break;
            case 11://内部押题
                MobclickAgent.onEvent(activity, "qbank_submit_yati");
                TongJiApi.trackUserPaperAdd(UserManager.getUserId(), paper.getUserPaperId(), "内部押题");
                break;
            default:
                break;
        }
    }

}
