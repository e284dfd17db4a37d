/*
 * Gives static entry points to configure the question bank module and to open papers. The server
 * switch, login and version-info setters write shared state held by ServerConfig, UserManager and
 * VersionInfo. The two post methods send plain EventBus messages. Every startQbank variant calls
 * launchPaper, which picks the target screen by paperMode, checks the ids that a paperSource
 * needs, and starts the screen with the new-task flag.
 */
package com.evdanix.qbankbase.manager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.dao.QbankDbManager;
import unnamed.AppContextHolder;
import com.evdanix.qbankbase.filter.ServerTime;
import com.evdanix.qbankbase.filter.SkinManager;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

public class QbankNavigator {

    /**
     * The server code is saved before the database, skin and server time are set up, so those
     * steps run with the new code already in place.
     */
    public static void switchServer(int serverCode) {
        ServerConfig.setServerCode(serverCode);
        QbankDbManager.initDb(AppContextHolder.getContext());
        SkinManager.getInstance(AppContextHolder.getContext()).applySkin();
        ServerTime.getInstance();
    }

    /**
     * Replaces the stored user through UserManager, then logs the user's id.
     */
    public static void login(Users user) {
        UserManager.setCurrentUser(user);
        Log.e("QBankLog", "userLogin: userId: " + user.getId());
    }


    /**
     * These setters and getters all go through the shared VersionInfo instance, so a getter
     * returns whatever the last matching setter stored.
     */
    public static void setSkuCode2(int skuCode) {
        UserManager.getVersionInfo().setSkuCode(skuCode);
        Log.e("QBankLog", "skuId:" + String.valueOf(skuCode));
    }

    public static int getSkuCode2() {
        return UserManager.getVersionInfo().getSkuCode();
    }

    public static void setSubjectCode2(int subjectCode) {
        UserManager.getVersionInfo().setSubjectCode(subjectCode);
        Log.e("QBankLog", "subjectId:" + String.valueOf(subjectCode));
    }

    public static void setSubjectName2(String subjectName) {
        UserManager.getVersionInfo().setSubjectName(subjectName);
        Log.e("QBankLog", "subjectName:" + subjectName);
    }

    public static int getSubjectCode2() {
        return UserManager.getVersionInfo().getSubjectCode();
    }

    public static String getSubjectName2() {
        return UserManager.getVersionInfo().getSubjectName();
    }

    /**
     * A plain post, not sticky, so only subscribers registered at this moment receive it.
     */
    public static void postHomeRefresh() {
        EventMsg eventMsg = new EventMsg();
        eventMsg.eventCode = EventMsg.HOME_REFRESH_MSG_CODE;
        EventBus.getDefault().post(eventMsg);
    }

    public static void postSubjectChange() {
        EventMsg eventMsg = new EventMsg();
        eventMsg.eventCode = EventMsg.SUBJECT_CHANGE_MSG_CODE;
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * Passes 0 for exam, class, chapter and topic ids, so a source that needs one of them, such as
     * 3, 9 or 12, shows a toast and opens nothing.
     */
    public static void startQbank(Context context, int paperSource, String paperId, String paperType, int paperMode) {
        launchPaper(context, paperSource, paperId, paperType, paperMode, 0, 0, 0, 0);
    }

    /*
     * 模考大赛跳转接口
     * examId 模考大赛唯一标识
     * */
    public static void startQbankWithExam(Context context, int paperSource, String paperId, String paperType, int paperMode, long examId, long topicId) {
        launchPaper(context, paperSource, paperId, paperType, paperMode, examId, 0, 0, topicId);
    }

    /*
     * 班级作业跳转接口
     * teacherClassId 班级ID
     * */
    public static void startQbankWithClass(Context context, int paperSource, String paperId, String paperType, int paperMode, int teacherclassId) {

        launchPaper(context, paperSource, paperId, paperType, paperMode, 0, teacherclassId, 0, 0);
    }

    /*
     * 真题跳转接口
     * chapterType 章节分类ID
     * */
    public static void startQbankWithChapter(Context context, int paperSource, String paperId, String paperType, int paperMode, int chapterType) {
        launchPaper(context, paperSource, paperId, paperType, paperMode, 0, 0, chapterType, 0);
    }

    private static void launchPaper(Context context, int paperSource, String paperId, String paperType, int paperMode, long examId, int teacherclassId, int chapterType, long topicId) {
        // Sources 6 and 7 always use mode 0 whatever the caller passed; source 7 also shows a
        // toast.
        if (paperSource == 6 || paperSource == 7) {
            paperMode = 0;
            if (paperSource == 7) {
                Toast.makeText(context, "收藏需要真实paperId和真实source", Toast.LENGTH_SHORT).show();
            }
        }
        // Mode 0 opens the answering screen with paperId as its primary key. Modes 2 and 4 use
        // paperType instead, and mode 100 opens the report screen. Any other mode does nothing.
        if (paperMode==0) {
            Intent intent = new Intent(context, QbankAnswerActivity.class);
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource);
            intent.putExtra("QBANK_PRIMARY_KEY", paperId);
            // Sources 9 and 12 need an exam id above 0. For example, startQbankWithExam(ctx, 9, p,
            // t, 0, 0, 0) only shows a toast.
            if (paperSource ==9 ||paperSource==12) {
                if (examId <= 0) {
                    Toast.makeText(context, "模考大赛/每日一练,考试id不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_EXAM_ID", examId);
            }
            if (paperSource ==12) {
                // A missing topic id is only logged; the value is still put on the intent.
                if (topicId <= 0) {
                    Log.e("QBankLog","帖子id为空");
                }
                intent.putExtra("QBANK_TOPIC_ID", topicId);
            }
            // A class assignment needs a class id above 0; otherwise a toast is shown and the
            // method returns before starting anything.
            if (paperSource ==3){
                if (teacherclassId<=0){
                    Toast.makeText(context, "班级作业,班级id不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_CLASS_ID", teacherclassId);
            }
            // The chapter type is passed through without any check.
            if (paperSource ==5){
                intent.putExtra("QBANK_CHAPTER_TYPE", chapterType);
            }
            // The new-task flag lets this start from any context, not only an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (paperMode == 2 || paperMode == 4) {
            Intent intent = new Intent(context, QbankAnswerActivity.class);
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource);
            intent.putExtra("QBANK_PRIMARY_KEY", paperType);

            if (paperSource ==9 ||paperSource==12) {
                if (examId <= 0) {
                    Toast.makeText(context, "模考大赛下,考试id错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_EXAM_ID", examId);
            }
            if (paperSource ==12) {
                if (topicId <= 0) {
                    Log.e("QBankLog","帖子id为空");
                }
                intent.putExtra("QBANK_TOPIC_ID", topicId);
            }
            if (paperSource ==3){
                if (teacherclassId<=0){
                    Toast.makeText(context, "班级作业,班级id错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_CLASS_ID", teacherclassId);
            }
            if (paperSource ==5){
                intent.putExtra("QBANK_CHAPTER_TYPE", chapterType);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (paperMode == 100) {
            //测评报告
            Intent intent = new Intent(context, QbankAnswerReportActivity.class)
                    .putExtra("QBANK_USERPAPERNUMBER", paperType)
                    .putExtra("QBANK_PAPERTYPE", getPaperType(paperSource)).putExtra("QBANK_PAPER_SOURCE", paperSource);

            // In report mode, paperType is sent as the user paper number and
            // getPaperType(paperSource) as the paper type; for example, source 9 sends 9 and
            // source 12 sends 4. The id checks then follow the same rules as in mode 0.
            if (paperSource == 9||paperSource==12) {
                if (examId <= 0) {
                    Toast.makeText(context, "模考大赛/每日一练,考试id不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cast keeps only the low 32 bits of examId for this extra, while the full
                // long goes under the exam id key.
                intent.putExtra("QBANK_MOKAOUNIQUE", (int) examId);
                intent.putExtra("QBANK_EXAM_ID", examId);
            }
            if (paperSource ==12) {
                if (topicId <= 0) {
                    Log.e("QBankLog","帖子id为空");
                }
                intent.putExtra("QBANK_TOPIC_ID", topicId);
            }
            if (paperSource ==3){
                if (teacherclassId<=0){
                    Toast.makeText(context, "班级作业,班级id不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("QBANK_CLASS_ID", teacherclassId);
            }
            if (paperSource ==5){
                intent.putExtra("QBANK_CHAPTER_TYPE", chapterType);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Maps sources 1 to 12 to fixed paper-type codes, such as 5 to 2 and 12 to 4. Any other source
     * returns 0.
     */
    public static int getPaperType(int paperSource) {
        int paperType = 0;
        switch (paperSource) {
            case 1:
                paperType = 8;
                break;
            case 2:
                paperType = 10;
                break;
            case 3:
                paperType = 1;
                break;
            case 4:
                paperType = 3;
                break;
            case 5:
                paperType = 2;
                break;
            case 6:
                paperType = 11;
                break;
            case 7:
                paperType = -1002;
                break;
            case 8:
                paperType = 12;
                break;
            case 9:
                paperType = 9;
                break;
            case 10:
                paperType = -1003;
                break;
            case 11:
                paperType = 5;
                break;
            case 12://帖子
                paperType = 4;
                break;
        }
        return paperType;
    }

}
