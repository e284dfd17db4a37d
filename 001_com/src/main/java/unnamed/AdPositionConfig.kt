/*
 * Gives the left, top-right and bottom-right ad positions, plus a WeChat app id and mini-program
 * position and scene.
 */
package unnamed

interface AdPositionConfig {
    /**
     * 获取左侧广告位置
     */
    val leftAdPosition: Int


    /**
     * 获取右上广告位置
     */
    val rightTopAdPosition: Int

    /**
     * 获取右下广告位置
     */
    val rightBottomAdPosition: Int

    val wxAppId: String

    val miniProgramPosition: String

    val miniProgramScene: String
}
