/*
 * A danmaku parser that returns a new, empty Danmakus collection on every parse.
 */
package duia.living.sdk.core.dialog

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

import master.flame.danmaku.danmaku.model.android.Danmakus

/**
 * 解析红包弹幕
 */
class LivingRedPacketDanmuParser : BaseDanmakuParser() {

    override fun parse(): Danmakus {
        return Danmakus()
    }
}
