package com.evdanix.qbank.bean.answer;

import java.io.Serializable;
import java.util.List;

/**
 * A title (question) of the question bank as the wrong and collect sets list it: its id, the paper it came
 * from, its type name and its stem, and when it was added to the set. In a paper being answered (the in-lesson
 * video practice) it also carries its type (1 single choice, 2 multiple choice, 3 true/false), its options, right
 * answers and analysis, and the user's answers, status (-1 not answered, 1 right, 0 wrong), seconds spent and
 * whether the analysis is shown.
 */
public class TitleEntity implements Serializable {
    private long titleId;
    private String paperId;
    private String typeName;
    private String des;
    private long addTime;
    private int typeModel;
    private List<Option> options;
    private List<String> answers;
    private String analysis;
    private List<String> userAnswers;
    private int status = -1;
    private long useTime;
    private boolean analysisState;

    public long getTitleId() {
        return titleId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    /** The stem, as html. */
    public String getDes() {
        return des == null ? "" : des;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getTypeModel() {
        return typeModel;
    }

    public List<Option> getOptions() {
        return options;
    }

    /** The right options' ids. */
    public List<String> getAnswers() {
        return answers;
    }

    public String getAnalysis() {
        return analysis == null ? "" : analysis;
    }

    /** The options' ids the user chose, or null. */
    public List<String> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<String> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public boolean isAnalysisState() {
        return analysisState;
    }

    public boolean getAnalysisState() {
        return analysisState;
    }

    public void setAnalysisState(boolean analysisState) {
        this.analysisState = analysisState;
    }

    /** An option of a choice question: its id and text. */
    public static class Option implements Serializable {
        private String optionId;
        private String des;

        public String getOptionId() {
            return optionId;
        }

        public String getDes() {
            return des == null ? "" : des;
        }
    }
}
