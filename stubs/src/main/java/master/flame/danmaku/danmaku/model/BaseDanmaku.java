// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku, not served): one bullet comment.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public CharSequence text;
    public int textColor;
    public float textSize;
    public long time;
    public Object tag;
}
