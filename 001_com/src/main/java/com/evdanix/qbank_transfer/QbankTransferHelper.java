package com.evdanix.qbank_transfer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;

import com.evdanix.qbankbasebundle.Entrance;

import unnamed.AppContextHolder;

/**
 * The host's bridge into the question-bank module: screens of the module are started by class name, so the
 * host needs no compile-time link to them.
 */
public class QbankTransferHelper {
    static final String ANSWER_ACTIVITY = "com.evdanix.qbankbase.ui.answer.QbankAnswerActivity";
    static final String REPORT_ACTIVITY = "com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity";
    static final String HOME_ACTIVITY = "com.evdanix.qbank.ui.home.QbankHomeActivity";
    static final String BET_ACTIVITY = "com.evdanix.qbank.ui.list.QbankBetActivity";
    static final String REAL_QUESTIONS_ACTIVITY = "com.evdanix.qbankbase.ui.qbanklist.QbankRealQuestionsActivity";
    private static final QbankTransferHelper INSTANCE = new QbankTransferHelper();

    public static QbankTransferHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the past exam papers ("历年真题") of the question bank.
     */
    public void gotoLNZT() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, REAL_QUESTIONS_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("QbankTransferHelper", "past papers not available: " + e.getMessage());
        }
    }

    /**
     * Opens the answer page of the question bank (qbankbase's QbankAnswerActivity), or its report when the
     * paper is finished (state 100). The map holds source, state, id (the paper), userPaperId (the user's
     * paper), examId, topicId, classId, chapterType, mockType, classInfo, classifyId, examGameEndTime, contestId,
     * points (the AI point ids), currentTitleId (the title to open a wrong or collect set at);
     * values come as numbers or strings, "-1" or null meaning not given. A new paper (state 0) is opened by
     * its id, a started one by the user's paper id.
     */
    public static void toAnswerPage(HashMap<String, ?> params) {
        Context context = AppContextHolder.getContext();
        // The question bank's own entrance: its server, and the signed-in user as the question bank's user.
        Entrance.initEnv();
        if (params == null) {
            params = new HashMap<>();
        }
        int source = (int) number(params.get("source"), 4);
        int state = (int) number(params.get("state"), 0);
        // The newer module's wrong set (-100) and collect set (-101) open as the answer page's error list (6) and
        // collect list (7), at the title tapped (currentTitleId); they have no report.
        boolean titleSet = source == -100 || source == -101;
        if (source == 21) {
            source = 2; // the newer module's testing points open as the answer page's exam points
        }
        if (titleSet) {
            source = source == -100 ? 6 : 7;
            state = 0;
        }
        String id = text(params.get("id"));
        String userPaperId = text(params.get("userPaperId"));
        long examId = number(params.get("examId"), 0);
        long topicId = number(params.get("topicId"), 0);
        int classId = (int) number(params.get("classId"), 0);
        int chapterType = (int) number(params.get("chapterType"), 0);
        Intent intent = new Intent();
        if (state == 100) {
            intent.setClassName(context, REPORT_ACTIVITY);
            intent.putExtra("QBANK_USERPAPERNUMBER", userPaperId);
            intent.putExtra("QBANK_PAPERTYPE", paperTypeOf(source));
            intent.putExtra("QBANK_MOKAOUNIQUE", (int) examId);
        } else {
            intent.setClassName(context, ANSWER_ACTIVITY);
            intent.putExtra("QBANK_PRIMARY_KEY", state == 0 || userPaperId == null ? id : userPaperId);
            long mockType = number(params.get("mockType"), 0);
            if (mockType > 0) {
                intent.putExtra("qbank_mock_type", (int) mockType);
            }
            if (params.get("classInfo") instanceof Serializable) {
                intent.putExtra("QBANK_CLASS_INFO", (Serializable) params.get("classInfo"));
            }
            long currentTitleId = number(params.get("currentTitleId"), 0);
            if (titleSet && currentTitleId > 0) {
                intent.putExtra("QBANK_JUMP_TITLE_ID", (int) currentTitleId);
            }
            String classifyId = text(params.get("classifyId"));
            if (classifyId != null) {
                intent.putExtra("QBANK_CLASSIFY_ID", classifyId);
            }
            long examGameEndTime = number(params.get("examGameEndTime"), 0);
            if (examGameEndTime > 0) {
                intent.putExtra("QBANK_EXAM_GAME_ENDTIME", examGameEndTime);
            }
            long contestId = number(params.get("contestId"), 0);
            if (contestId > 0) {
                intent.putExtra("QBANK_CONTEST_ID", contestId);
            }
            if (params.get("points") instanceof Serializable) {
                intent.putExtra("QBANK_AI_POINT_IDS", (Serializable) params.get("points"));
            }
        }
        intent.putExtra("QBANK_PAPER_SOURCE", source);
        if (examId > 0) {
            intent.putExtra("QBANK_EXAM_ID", examId);
        }
        if (topicId > 0) {
            intent.putExtra("QBANK_TOPIC_ID", topicId);
        }
        if (classId > 0) {
            intent.putExtra("QBANK_CLASS_ID", classId);
        }
        if (chapterType > 0) {
            intent.putExtra("QBANK_CHAPTER_TYPE", chapterType);
        }
        start(context, intent, "answer page");
    }

    /**
     * Opens the question bank's home.
     */
    public static void toHomePage() {
        Context context = AppContextHolder.getContext();
        Entrance.initEnv();
        Intent intent = new Intent();
        intent.setClassName(context, HOME_ACTIVITY);
        start(context, intent, "question bank home");
    }

    /**
     * Opens the question bank's home with its "押题" (bet) paper list on top, after the subject was changed.
     */
    public static void toHomeAndBetPage() {
        toHomePage();
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, BET_ACTIVITY);
        start(context, intent, "bet papers");
    }

    /**
     * Asked for by the mock-exam report's share sheet ("生成海报"). The program has no poster screen, so
     * the request is only logged.
     */
    public void toMockPoster() {
        Log.i("QbankTransferHelper", "mock poster requested; no poster screen in this program");
    }

    /** Paper type of a paper source, as the report screen reads it. */
    static int paperTypeOf(int source) {
        switch (source) {
            case 1: return 8;
            case 2: return 10;
            case 3: return 1;
            case 4: return 3;
            case 5: return 2;
            case 6: return 11;
            case 7: return -1002;
            case 8: return 12;
            case 9: return 9;
            case 10: return -1003;
            case 11: return 5;
            case 12: return 4;
            default: return 0;
        }
    }

    private static long number(Object value, long fallback) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    private static String text(Object value) {
        if (value == null || "-1".equals(String.valueOf(value)) || String.valueOf(value).isEmpty() || "null".equals(String.valueOf(value))) {
            return null;
        }
        return String.valueOf(value);
    }

    private static void start(Context context, Intent intent, String what) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("QbankTransferHelper", what + " not available: " + e.getMessage());
        }
    }
}
