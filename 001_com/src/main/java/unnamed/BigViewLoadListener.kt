package unnamed

/**
 * The stages of loading a picture into a BigImageView.
 */
interface BigViewLoadListener {
    fun onStart()

    fun onLoadProgress(progress: Int)

    fun onLoadSucceed()

    fun onLoadFail(e: java.lang.Exception?)
}
