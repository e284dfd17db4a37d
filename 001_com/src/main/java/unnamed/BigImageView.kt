/*
 * Loads one network picture through Fresco into this view, telling a BigViewLoadListener when it
 * starts, succeeds or fails.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/**
 * A view for one big picture loaded from the net (Fresco), reporting the load to a listener.
 */
class BigImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {

    fun setNetUrl(url: String?, listener: BigViewLoadListener?) {
        listener?.onStart()
        // Null or empty url: onLoadFail right after onStart, with the current controller left in
        // place.
        if (url.isNullOrEmpty()) {
            listener?.onLoadFail(IllegalArgumentException("no picture url"))
            return
        }
        // Handing over the old controller lets Fresco reuse it for the new url.
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setOldController(controller)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        // No partial progress is reported; it jumps to 100 just before success.
                        listener?.onLoadProgress(100)
                        listener?.onLoadSucceed()
                    }

                    override fun onFailure(id: String?, throwable: Throwable?) {
                        // An Exception passes through as is; any other Throwable, or null, is
                        // wrapped in a new Exception.
                        listener?.onLoadFail(throwable as? Exception ?: Exception(throwable))
                    }
                })
                .build()
    }
}
