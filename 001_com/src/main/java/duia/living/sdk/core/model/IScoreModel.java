/*
 * Declares reading a lesson's ratings and sending one rating; both answer through
 * MVPModelCallbacks.
 */
package duia.living.sdk.core.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/**
 * Ratings of the teacher of a class lesson.
 */
public interface IScoreModel {
    void getTeachScore(int classId, int courseId, MVPModelCallbacks<List<LivingScoreResultEntity>> callbacks);

    /**
     * The result of sending a rating arrives as a plain String.
     */
    void teacherScore(int classId, int courseId, int studentId, int phoneClassLessonId, int gradeType, int grade,
                      String gradeContent, String userNickName, MVPModelCallbacks<String> callbacks);
}
