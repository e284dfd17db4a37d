/*
 * Collects a handed-in or saved paper through setters: the paper's identity and type, submit type,
 * time used, star flag, channel, device id, class info and one AnswerTitle per title. Only the
 * title list can be read back; every other field is write-only from Java code.
 */
package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What is sent when a paper is handed in (or saved unfinished).
 */
public class AnswerSubmit implements Serializable {

    private String userPaperId;
    private int paperType;
    private int skuId;
    private int submitType;
    private long usedTime;
    private boolean addStar;
    private String channel;
    private String deviceId;
    /**
     * This is a raw Map, so its keys and values are not type-checked.
     */
    private Map classInfo;
    private List<AnswerTitle> answerTitles;

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public void setAddStar(boolean addStar) {
        this.addStar = addStar;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClassInfo(Map classInfo) {
        this.classInfo = classInfo;
    }

    public void setAnswerTitles(List<AnswerTitle> answerTitles) {
        this.answerTitles = answerTitles;
    }

    public List<AnswerTitle> getAnswerTitles() {
        return answerTitles;
    }

    /**
     * One title's answer: its id, its score and state (both as strings), and the user's answers,
     * either as plain Title.Answer items or as Title.FenluGroup groups.
     */
    public static class AnswerTitle implements Serializable {
        private int titleId;
        private String userScore;
        private String titleState;
        private List<Title.Answer> userAnswers;
        /**
         * This list sits beside userAnswers, so a title can carry both lists, and nothing here
         * requires either one to be set.
         */
        private List<Title.FenluGroup> userFenluAnswers;

        public void setTitleId(int titleId) {
            this.titleId = titleId;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }

        public void setTitleState(String titleState) {
            this.titleState = titleState;
        }

        public void setUserAnswers(List<Title.Answer> userAnswers) {
            this.userAnswers = userAnswers;
        }

        public void setUserFenluAnswers(List<Title.FenluGroup> userFenluAnswers) {
            this.userFenluAnswers = userFenluAnswers;
        }
    }
}
