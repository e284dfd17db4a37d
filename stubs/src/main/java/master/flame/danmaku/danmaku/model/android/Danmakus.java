// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku, not served): bullet comments kept in time order.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    /**
     * This always returns true and keeps duplicates, whereas DanmakuFlameMaster's set-backed
     * Danmakus can refuse an item and return false.
     */
    @Override
    public boolean addItem(BaseDanmaku item) {
        int i = 0;
        while (i < items.size() && items.get(i).time <= item.time) {
            i++;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void clear() {
        items.clear();
    }

    public List<BaseDanmaku> getItems() {
        return new ArrayList<>(items);
    }
}
