/*
 * Holds one rating as plain fields; it is the element type of the list that
 * IScoreModel.getTeachScore delivers.
 */
package duia.living.sdk.core.model;

/**
 * A student's rating of a class lesson.
 */
public class LivingScoreResultEntity {
    /**
     * These four fields match the gradeType, grade, gradeContent and userNickName parameters of
     * IScoreModel.teacherScore.
     */
    private int gradeType;
    private int grade;
    private String gradeContent;
    private String userNickName;

    public int getGradeType() { return gradeType; }
    public void setGradeType(int gradeType) { this.gradeType = gradeType; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public String getGradeContent() { return gradeContent; }
    public void setGradeContent(String gradeContent) { this.gradeContent = gradeContent; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
}
