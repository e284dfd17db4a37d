@file:JvmName("PicHostUtils")

package unnamed

/**
 * 获取图片host
 */
val picHost: String
    get() =if (AppEnvironment.getEnvironment() == 127474) {
        "http://tu.test.learnhub.example/"
    } else {
        "http://tu.learnhub.example/"
    }
