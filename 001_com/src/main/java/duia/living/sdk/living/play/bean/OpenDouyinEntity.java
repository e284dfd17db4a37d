package duia.living.sdk.living.play.bean;

/**
 * The goods panel of a live course: its picture, how long it shows (s) and its type (0 = none).
 */
public class OpenDouyinEntity {
    private String douyinPic;
    private long douyinShowDuration;
    private int douyinType;

    public String getDouyinPic() { return douyinPic; }
    public void setDouyinPic(String douyinPic) { this.douyinPic = douyinPic; }
    public long getDouyinShowDuration() { return douyinShowDuration; }
    public void setDouyinShowDuration(long douyinShowDuration) { this.douyinShowDuration = douyinShowDuration; }
    public int getDouyinType() { return douyinType; }
    public void setDouyinType(int douyinType) { this.douyinType = douyinType; }
}
