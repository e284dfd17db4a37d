/*
 * Acts as a cache-stuffer proxy for the danmaku library whose preparation and release hooks both
 * do nothing.
 */
package duia.living.sdk.core.dialog

import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

import master.flame.danmaku.danmaku.model.BaseDanmaku

class LivingRedPacketCacheStufferAdapter : BaseCacheStuffer.Proxy() {
    override fun prepareDrawing(danmaku: BaseDanmaku, drawingFlag: Boolean) {
        // 无需额外准备
    }

    override fun releaseResource(danmaku: BaseDanmaku) {
        // 无需释放资源
    }
}
