package unnamed

/**
 * Result of saving a share picture (ShareImgHelper.viewSaveToImage): the saved file's path, or a failure.
 */
interface ShareCallback {
    fun onSuccess(imgPath: String?)

    fun onError()
}
