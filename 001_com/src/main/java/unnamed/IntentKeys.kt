package unnamed

/**
 * Intent extra names of the web page screens (WebViewActivity, WebViewRichActivity).
 */
object IntentKeys {
    const val wevView_url = "wevViewUrl"
    const val title = "title"
    const val IS_SHARE = "isShare"
    const val share_PIC_Url = "sharePicUrl"
    const val Share_PIC_Url = share_PIC_Url
    const val dataType = "dataType"
    const val DataType = dataType
    const val share_Evolution_Content = "shareEvolutionContent"
}
