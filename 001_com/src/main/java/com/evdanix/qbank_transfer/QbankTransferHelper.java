package com.evdanix.qbank_transfer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;

/**
 * The host's bridge into the question-bank module: screens of the module are started by class name, so the
 * host needs no compile-time link to them.
 */
public class QbankTransferHelper {
    static final String ANSWER_ACTIVITY = "com.evdanix.qbank.ui.answer.QbankAnswerActivity";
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
     * Opens the answer page. Each map entry (source, state, id, userPaperId, examId, mockType, ...) goes into
     * the Intent as an extra under its own key.
     */
    public static void toAnswerPage(HashMap<String, Object> params) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, ANSWER_ACTIVITY);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                }
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("QbankTransferHelper", "answer page not available: " + e.getMessage());
        }
    }
}
