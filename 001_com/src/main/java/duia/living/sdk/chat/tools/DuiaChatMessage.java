package duia.living.sdk.chat.tools;

/**
 * One chat message of a live class or replay: who sent it, the text, and when (ms into the class).
 */
public class DuiaChatMessage {
    private String userName;
    private String content;
    private long time;
    private boolean teacher;

    public DuiaChatMessage() {
    }

    public DuiaChatMessage(String userName, String content, long time) {
        this.userName = userName;
        this.content = content;
        this.time = time;
    }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean isTeacher() { return teacher; }
    public void setTeacher(boolean teacher) { this.teacher = teacher; }
}
