/*
 * Holds one forum question returned as the payload of the bbs/sameQuestion call in LivingRestApi:
 * its id, title, body text and a count, exposed through plain getters and setters.
 */
package duia.living.sdk.core.model;

/**
 * Questions like the one being typed, found on the forum.
 */
public class SameQuestionEntity {
    private long id;
    private String title;
    private String content;
    private int count;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
