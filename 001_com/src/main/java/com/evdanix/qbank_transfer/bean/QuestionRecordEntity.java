package com.evdanix.qbank_transfer.bean;

/**
 * A question-bank study record as the three-in-one card sends it (THREE_IN_ONE_VIDEO_QBANK_DATA JSON): the
 * paper (id, paperName), its source (type), how far the user got (doStatus, 100 finished) and the user's
 * paper (doUserPaperId).
 */
public class QuestionRecordEntity {
    private String id;
    private int type;
    private int doStatus;
    private String doUserPaperId;
    private String paperName;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public String getDoUserPaperId() {
        return doUserPaperId;
    }

    public String getPaperName() {
        return paperName;
    }
}
