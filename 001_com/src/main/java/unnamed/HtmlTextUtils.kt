/*
 * Removes script and style blocks with their contents first, then all remaining tags, turns &nbsp;
 * into spaces and trims.
 */
package unnamed

/**
 * 去掉 HTML 标签的纯文本
 */
class HtmlTextUtils {

    fun deleteHTMLTag(htmlStr: String): String {
        return htmlStr
            .replace(Regex("(?is)<script[^>]*?>.*?</script>"), "")
            .replace(Regex("(?is)<style[^>]*?>.*?</style>"), "")
            .replace(Regex("<[^>]+>"), "")
            .replace("&nbsp;", " ")
            .trim()
    }
}
