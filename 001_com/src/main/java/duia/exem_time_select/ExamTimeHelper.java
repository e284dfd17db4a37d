package duia.exem_time_select;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the screen where the user sets the date of the exam (the question bank's exam-date screen).
 */
public class ExamTimeHelper {
    static final String EXAM_DATE_SCREEN = "com.evdanix.qbankbase.ui.home.QBankHomeTargetDateActivity";

    public static void openExamTime(Context context) {
        Intent intent = new Intent().setClassName(context, EXAM_DATE_SCREEN);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
