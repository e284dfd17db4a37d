/*
 * Holds one exam question as parsed from short JSON keys through Gson: its text, audio and video,
 * analysis, options, correct and user answers, sub-questions, knowledge points and local view
 * state such as timing and whether the analysis is shown. The answer state lives in titleState and
 * is guarded by setTitleState, which only lets it change while it is -1 or 5. The two-argument
 * answer setters use that guard to move a question between -1 and 5 as answers arrive. The nested
 * types describe options, plain answers, grouped accounting answers, knowledge points and
 * paragraph references, and all are Serializable so a whole Title, sub-questions included, can go
 * through Java serialization.
 */
package com.evdanix.qbankbase.bean;

import android.text.TextUtils;

import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView.AnalyzePoint;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;

public class Title implements Serializable {

    @SerializedName("a")
    private int titleId;//题id
    @SerializedName("m")
    private String belongPaperId;//所属卷子或者章节id
    @SerializedName("n")
    private int paperType;//题型
    @SerializedName("b")
    private String titleDes;//题文字描述
    @SerializedName("c")
    private String titleAudioDes;//题音频描述
    @SerializedName("d")
    private String titleVideoDes;//题视频描述
    @SerializedName("e")
    private String titleAnalyze;//题文字解析
    @SerializedName("f")
    private String titleAudioAnalyze;//题音频解析
    @SerializedName("g")
    private String titleVideoAnalyze;//题视频解析

    /**
     * Starts at -1; once it holds any value other than -1 or 5, setTitleState ignores further
     * writes, so it can no longer change through that setter.
     */
    @SerializedName("h")
    private int titleState = -1;//答题状态：-1 未答，0 答对，1 答错
    /**
     * Starts at -9999 and keeps that value until a score is parsed or set, so an unset score stays
     * distinct from a real score of 0.
     */
    @SerializedName("i")
    private double userScore = -9999;//模考试卷的题目分数（练习、真题、顺序、取舍、无字号试卷无）
    @SerializedName("j")
    private int titleTemplate;//题目模板id
    @SerializedName("k")
    private double titleScore;//题分数
    /**
     * Stored as text but read as an int through getSoldOutTag.
     */
    @SerializedName("l")
    private String soldOutTag;//决定是否自动切题到下一题，1 代表不切，0 代表切
    @SerializedName("q")
    private int collect;//是否已收藏：1 是，0 未（非收藏卷无）

    @SerializedName("r")
    private int sign;//是否已标记：1 是，0 未（非标记卷无）
    @SerializedName("s")
    private String allRightRate;//正确人数（练习卷无）
    @SerializedName("t")
    private String rightRate;//正确率（练习卷无） 答对用户人数/总答题人数
    @SerializedName("u")
    private int exerciseCount;//做题人数（练习卷无）

    @SerializedName("w")
    private String titleTypeName;//题型名称（收藏、真题、错题、标记、模考、顺序、取舍无）
    @SerializedName("as")
    private List<Option> options;//选项
    @SerializedName("bs")
    private List<Answer> rightAnswers;//正确答案
    @SerializedName("cs")
    private List<FenluGroup> rightFenluAnswers;//正确答案
    @SerializedName("ds")
    private List<Answer> userAnswers;//用户答案
    @SerializedName("es")
    private List<FenluGroup> userFenluAnswers;//用户答案（顺序、取舍试卷题目无）
    /**
     * Each entry is itself a Title, so sub-questions carry their own options, answers and answer
     * state.
     */
    @SerializedName("fs")
    private List<Title> dataTitles;//子题
    @SerializedName("gs")
    private List<Point> points;//知识点（顺序试卷无）
    @SerializedName("hs")
    private List<ParagraphOption> paragraphOptions;//段落文章ID（章节练习、顺序、取舍无文章ID）
    private String titleGroupName;//题组名称
    private String titleGroupRules;//题组规则

    private boolean isShowJiexi;//是否显示解析

    private int currentProgress;//做卷中某一题的时长

    private int totalTime;//做卷中某一题的时长

    private boolean isRemove;//是否从列表中移除


    /**
     * Parses the stored text. A null or non-numeric value logs the exception and yields 0, so "1"
     * gives 1 while "" or "x" gives 0.
     */
    public int getSoldOutTag() {
        try {
            return Integer.parseInt(soldOutTag);
        } catch (Exception e) {
            AppLogger.printStackTrace(e);
            return 0;
        }
    }

    public void setSoldOutTag(String soldOutTag) {
        this.soldOutTag = soldOutTag;
    }

    public String getBelongPaperId() {
        return belongPaperId;
    }

    public void setBelongPaperId(String belongPaperId) {
        this.belongPaperId = belongPaperId;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    /**
     * Returns the description after QbankUtils.stripParagraphTags. The raw value set through
     * setTitleDes stays unchanged in the field, and that raw value is what Gson serializes.
     */
    public String getTitleDes() {
        return QbankUtils.stripParagraphTags(titleDes);
    }

    public void setTitleDes(String titleDes) {
        this.titleDes = titleDes;
    }

    public String getTitleAudioDes() {
        return titleAudioDes;
    }

    public void setTitleAudioDes(String titleAudioDes) {
        this.titleAudioDes = titleAudioDes;
    }

    public String getTitleVideoDes() {
        return titleVideoDes;
    }

    public void setTitleVideoDes(String titleVideoDes) {
        this.titleVideoDes = titleVideoDes;
    }

    public String getTitleAnalyze() {
        return titleAnalyze;
    }

    public void setTitleAnalyze(String titleAnalyze) {
        this.titleAnalyze = titleAnalyze;
    }

    public String getTitleAudioAnalyze() {
        return titleAudioAnalyze;
    }

    public void setTitleAudioAnalyze(String titleAudioAnalyze) {
        this.titleAudioAnalyze = titleAudioAnalyze;
    }

    public String getTitleVideoAnalyze() {
        return titleVideoAnalyze;
    }

    public void setTitleVideoAnalyze(String titleVideoAnalyze) {
        this.titleVideoAnalyze = titleVideoAnalyze;
    }

    public int getTitleState() {
        return titleState;
    }

    /**
     * Writes only while the current state is -1 or 5. Example: from -1, setTitleState(5) then
     * setTitleState(0) gives 0; after that, setTitleState(-1) or setTitleState(5) is ignored and
     * the state stays 0.
     */
    public void setTitleState(int titleState) {
        if (this.titleState == -1 || this.titleState == 5) {
            this.titleState = titleState;
        }
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public int getTitleTemplate() {
        return titleTemplate;
    }

    public void setTitleTemplate(int titleTemplate) {
        this.titleTemplate = titleTemplate;
    }

    public double getTitleScore() {
        return titleScore;
    }

    public void setTitleScore(double titleScore) {
        this.titleScore = titleScore;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getAllRightRate() {
        return allRightRate;
    }

    public void setAllRightRate(String allRightRate) {
        this.allRightRate = allRightRate;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public String getTitleTypeName() {
        return titleTypeName;
    }

    public void setTitleTypeName(String titleTypeName) {
        this.titleTypeName = titleTypeName;
    }

    /**
     * Never returns null. A missing list yields a fresh empty ArrayList that is not stored, so
     * items added to it are lost; the other list getters can return null.
     */
    public List<Option> getOptions() {
        if (options == null) {
            return new ArrayList<>();
        }
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public List<Answer> getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(List<Answer> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public List<FenluGroup> getRightFenluAnswers() {
        return rightFenluAnswers;
    }

    public void setRightFenluAnswers(List<FenluGroup> rightFenluAnswers) {
        this.rightFenluAnswers = rightFenluAnswers;
    }

    public List<Answer> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<Answer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    /**
     * Updates the state only when newPage is 0 or 2, then stores the list whatever newPage is. A
     * null or empty list sets -1. For any template other than 9, the first entry sets 5 whatever
     * it holds. Every write goes through setTitleState, so a question already at 0 or 1 keeps that
     * state.
     */
    public void setUserAnswers(List<Answer> userAnswers, int newPage) {
        //仅在来源为 0 或 2 时按答案更新答题状态
        if (newPage == 0 || newPage == 2) {
            if (userAnswers != null && userAnswers.size() > 0) {
                int size = userAnswers.size();
                for (int i = 0; i < size; i++) {
                    Answer answer = userAnswers.get(i);
                    // Template 9 scans the answers in order: each empty one sets -1, and the first
                    // non-empty one sets 5 and stops. Example: ["", "B"] ends at 5, while ["", ""]
                    // ends at -1. Answer.getAnswer turns null into "", so a null answer counts as
                    // empty.
                    if (getTitleTemplate() == 9) {
                        if (!TextUtils.isEmpty(answer.getAnswer())) {
                            setTitleState(5);
                            break;
                        } else {
                            setTitleState(-1);
                        }
                    } else {
                        setTitleState(5);
                        break;
                    }
                }
            } else {
                setTitleState(-1);
            }
        }
        setUserAnswers(userAnswers);
    }

    public List<FenluGroup> getUserFenluAnswers() {
        return userFenluAnswers;
    }

    public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers) {
        this.userFenluAnswers = userFenluAnswers;
    }

    /**
     * Follows the same newPage rule as setUserAnswers but checks no entries. Any non-empty group
     * list sets 5, even if its groups hold no answers, and a null or empty one sets -1. The list
     * is stored whatever newPage is.
     */
    public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers, int newPage) {
        if (newPage == 0 || newPage == 2) {
            if (userFenluAnswers != null && userFenluAnswers.size() > 0) {
                setTitleState(5);
            } else {
                setTitleState(-1);
            }
        }
        setUserFenluAnswers(userFenluAnswers);
    }

    public List<Title> getDataTitles() {
        return dataTitles;
    }

    public void setDataTitles(List<Title> dataTitles) {
        this.dataTitles = dataTitles;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<ParagraphOption> getParagraphOptions() {
        return paragraphOptions;
    }

    public void setParagraphOptions(List<ParagraphOption> paragraphOptions) {
        this.paragraphOptions = paragraphOptions;
    }

    public boolean isShowJiexi() {
        return isShowJiexi;
    }

    public void setShowJiexi(boolean showJiexi) {
        isShowJiexi = showJiexi;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getTitleGroupName() {
        return titleGroupName;
    }

    public void setTitleGroupName(String titleGroupName) {
        this.titleGroupName = titleGroupName;
    }

    public String getTitleGroupRules() {
        return titleGroupRules;
    }

    public void setTitleGroupRules(String titleGroupRules) {
        this.titleGroupRules = titleGroupRules;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    /**
     * Every nested type implements Serializable because Title holds lists of them, and Java
     * serialization of a Title fails on list items that are not serializable.
     */
    public static class Option implements Serializable {

        @SerializedName("a")
        private int optionId;//选项id
        @SerializedName("b")
        private String optionDes;//选项描述:空格替换
        @SerializedName("c")
        private String fallibility;//误区点比例（slf题型）

        public int getOptionId() {
            return optionId;
        }

        public void setOptionId(int optionId) {
            this.optionId = optionId;
        }

        public String getOptionDes() {
            return optionDes;
        }

        public void setOptionDes(String optionDes) {
            this.optionDes = optionDes;
        }

        public String getFallibility() {
            return fallibility;
        }

        public void setFallibility(String fallibility) {
            this.fallibility = fallibility;
        }
    }

    public static class Answer implements Serializable {

        @SerializedName("a")
        private String answer;//题目答案

        /**
         * Returns "" instead of null, so the template 9 check in setUserAnswers treats a missing
         * answer as empty.
         */
        public String getAnswer() {
            return answer == null ? "" : answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    public static class FenluGroup implements Serializable {

        @SerializedName("a")
        private int groupId;//会计的选项组id（1 固定的借贷栏、2 固定的借贷栏、3固定的其他答案）
        @SerializedName("as")
        private List<FenluAnswer> fenluAnswers;//答案

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public List<FenluAnswer> getFenluAnswers() {
            return fenluAnswers;
        }

        public void setFenluAnswers(List<FenluAnswer> fenluAnswers) {
            this.fenluAnswers = fenluAnswers;
        }
    }

    public static class FenluAnswer implements Serializable {
        @SerializedName("a")
        private int fenluAnswerId;//选项id
        @SerializedName("b")
        private String fenluAnswerType;//选项类型 当选项组id为 3 则为其他答案 0应付账款 1应收账款 /表头
        @SerializedName("c")
        private String fenluAnswerSubject;//答案内容
        /**
         * Starts at -9999 until an amount is parsed or set, the same default that the question's
         * userScore uses.
         */
        @SerializedName("d")
        private double fenluAnswerMoney = -9999;//答案金额

        public int getFenluAnswerId() {
            return fenluAnswerId;
        }

        public void setFenluAnswerId(int fenluAnswerId) {
            this.fenluAnswerId = fenluAnswerId;
        }

        public String getFenluAnswerType() {
            return fenluAnswerType;
        }

        public void setFenluAnswerType(String fenluAnswerType) {
            this.fenluAnswerType = fenluAnswerType;
        }

        public String getFenluAnswerSubject() {
            return fenluAnswerSubject;
        }

        public void setFenluAnswerSubject(String fenluAnswerSubject) {
            this.fenluAnswerSubject = fenluAnswerSubject;
        }

        public double getFenluAnswerMoney() {
            return fenluAnswerMoney;
        }

        public void setFenluAnswerMoney(double fenluAnswerMoney) {
            this.fenluAnswerMoney = fenluAnswerMoney;
        }
    }

    /**
     * Implements AnalyzePoint so these points can be used wherever QBankAnalyzeView expects one;
     * the two overridden getters supply the name and type.
     */
    public static class Point implements AnalyzePoint, Serializable {
        @SerializedName("a")
        private String pointName;//知识点名称
        @SerializedName("b")
        private int pointType;//知识点类型（tika：116，selfMadePoint:117）

        @Override
        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        @Override
        public int getPointType() {
            return pointType;
        }

        public void setPointType(int pointType) {
            this.pointType = pointType;
        }
    }

    public static class ParagraphOption implements Serializable {
        @SerializedName("a")
        private String paragraphOption;//段落文章ID

        public String getParagraphOption() {
            return paragraphOption;
        }

        public void setParagraphOption(String paragraphOption) {
            this.paragraphOption = paragraphOption;
        }
    }
}
