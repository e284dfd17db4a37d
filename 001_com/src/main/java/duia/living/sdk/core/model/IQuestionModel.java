/*
 * Declares the asynchronous question requests. Each takes its query values and delivers its result
 * to the given MVPModelCallbacks instead of returning it.
 */
package duia.living.sdk.core.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/**
 * The live room's forum questions.
 */
public interface IQuestionModel {
    void bbsSameQuestion(String keyword, long phoneClassId, long id, MVPModelCallbacks<SameQuestionEntity> callbacks);

    /**
     * Answers arrive as a list of GbbsChildsEntity.
     */
    void getGbbsChilds(long phoneClassChaneId, long topicId, int roomId, MVPModelCallbacks<List<GbbsChildsEntity>> callbacks);

    void getQuestionPosts(long roomId, long type, long categroyId, long fabulousTopicId, long topicId, int liveId,
                          MVPModelCallbacks<List<LivingQuestionEntity>> callbacks);
}
