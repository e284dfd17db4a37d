/*
 * Holds one question as plain fields with getters and setters; it is the element type of the list
 * that IQuestionModel.getQuestionPosts delivers.
 */
package duia.living.sdk.core.model;

/**
 * A question asked in the live room.
 */
public class LivingQuestionEntity {
    /**
     * Ids are longs, matching the long id parameters of the question requests.
     */
    private long id;
    private long topicId;
    private String userName;
    private String title;
    private String content;
    /**
     * The answer and like counts are stored as given; nothing here checks them against the answers
     * that were loaded.
     */
    private int answerCount;
    private int fabulousCount;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getTopicId() { return topicId; }
    public void setTopicId(long topicId) { this.topicId = topicId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getAnswerCount() { return answerCount; }
    public void setAnswerCount(int answerCount) { this.answerCount = answerCount; }
    public int getFabulousCount() { return fabulousCount; }
    public void setFabulousCount(int fabulousCount) { this.fabulousCount = fabulousCount; }
}
