// Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku, not served): a collection of bullet comments.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);
    boolean removeItem(BaseDanmaku item);
    int size();
    boolean isEmpty();
    void clear();
}
