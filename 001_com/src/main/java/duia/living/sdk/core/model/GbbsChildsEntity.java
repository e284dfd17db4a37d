/*
 * Holds one answer as plain fields with getters and setters; it is the element type of the list
 * that IQuestionModel.getGbbsChilds delivers.
 */
package duia.living.sdk.core.model;

/**
 * An answer under a question of the live room.
 */
public class GbbsChildsEntity {
    private long id;
    private long topicId;
    private String userName;
    private String content;
    /**
     * The creation time is kept as the string it arrives in and is not parsed here.
     */
    private String createTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getTopicId() { return topicId; }
    public void setTopicId(long topicId) { this.topicId = topicId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
