// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (master.flame.danmaku, not served): turns a data source into bullet
// comments; getDanmakus parses once and keeps the result.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    private IDanmakus mDanmakus;

    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }

    protected abstract IDanmakus parse();
}
