/*
 * A share setting's id and its title, content, link and URL texts, each null until set.
 */
package unnamed

/**
 * 分享配置
 */
class ShareInfo {
    var id: Int = 0
    var txTitle: String? = null
    var txContent: String? = null
    var txLink: String? = null
    var txUrl: String? = null
}
