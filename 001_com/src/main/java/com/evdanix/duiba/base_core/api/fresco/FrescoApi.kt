/*
 * Wraps Fresco so callers can turn a web address or a resource id into a Uri and load it into a
 * SimpleDraweeView. initialize has to run first, because loadNetImageByWH asks Fresco for a
 * controller builder. loadNetImageByWH turns the requested width and height into a decode size.
 * When a side is -1, it uses getSimpleDraweeViewMargin to take the view's margins off the screen
 * size. It then builds a fading, rounded hierarchy and a controller for the view.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import com.evdanix.library.duia_utils.ScreenUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

object FrescoApi :IFrescoApi {

    /**
     * 获取SimpleDraweeView 的 布局margin
     */
    fun getSimpleDraweeViewMargin(params: ViewGroup.LayoutParams?): IntArray {
        // Slots are ordered left, top, right, bottom, which is the order loadNetImageByWH reads
        // them in: 0 and 2 for width, 1 and 3 for height.
        val margin = IntArray(4)

        when {
            params == null -> { // 这是一个变相的保护
                margin[0] = 0
                margin[1] = 0
                margin[2] = 0
                margin[3] = 0
            }
            params is LinearLayout.LayoutParams -> {
                margin[0] = params.leftMargin
                margin[1] = params.topMargin
                margin[2] = params.rightMargin
                margin[3] = params.bottomMargin
            }
            params is RelativeLayout.LayoutParams -> {
                margin[0] = params.leftMargin
                margin[1] = params.topMargin
                margin[2] = params.rightMargin
                margin[3] = params.bottomMargin
            }
            params is FrameLayout.LayoutParams -> {
                margin[0] = params.leftMargin
                margin[1] = params.topMargin
                margin[2] = params.rightMargin
                margin[3] = params.bottomMargin
            }
            params is TableLayout.LayoutParams -> {
                margin[0] = params.leftMargin
                margin[1] = params.topMargin
                margin[2] = params.rightMargin
                margin[3] = params.bottomMargin
            }
            else -> {
                // Layout params of any other type, such as a plain ViewGroup.LayoutParams, give
                // all zeros, the same as null.
                margin[0] = 0
                margin[1] = 0
                margin[2] = 0
                margin[3] = 0
            }
        }
        return margin
    }


    /**
     * 加载网络图片
     */
    override fun getUriByNetUrl(url: String): Uri {
        return Uri.parse(url)
    }

    /**
     * 加载本地资源文件
     */
    override fun getUriByRes(res: Int): Uri {
        return Uri.parse("res:///$res")
    }

    override fun initialize(context: Context) {
        Fresco.initialize(context)
    }




    /**
     * 加载网络图片
     *
     * @param context              上下文 Activity or application
     * @param simpleDraweeView     simpleview
     * @param uri                  uri
     * @param lowUri               低分辨率图片的uri
     * @param viewWidth            想要设置的宽
     * @param viewHeight           想要设置的高
     * @param spaceHoldResId       占位图
     * @param failureImageId       失败图
     * @param isRoundCorner        是否绘制圆形角
     * @param roundCornerRadiusRes 圆角弧度
     * @param roundBorderWidthRes  圆角边框宽度
     * @param roundBorderColorRes  圆角边框颜色
     * @param actualImageScaleType 缩放模型
     * @param controllerListener   监听回调
     */
    fun loadNetImageByWH(
        context: Context?, simpleDraweeView: SimpleDraweeView, uri: Uri,
        lowUri: Uri? , viewWidth: Int?,
        viewHeight: Int?, spaceHoldResId: Drawable?, failureImageId: Drawable?,
        isRoundCorner: Boolean, roundCornerRadiusRes: Int, roundBorderWidthRes: Int, roundBorderColorRes: Int,
        actualImageScaleType: ScalingUtils.ScaleType, controllerListener: ControllerListener<ImageInfo>?
    ) {

        /**
         * 1: 如果宽和高都是 -2，直接返回，不加载图片
         * 2：否则继续
         */

        if (viewWidth != null && viewWidth == -2 && viewHeight != null && viewHeight == -2) { //条件 1
            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT; when both sides ask for it,
            // the view keeps whatever hierarchy and controller it already had.
            return
        }

        //这里面的-1是 什么意思 就表示填充满组件
        val setViewWidth = if (viewWidth != null && viewWidth == -1) {
            // -1 is the value of MATCH_PARENT, so the side becomes the screen size less the view's
            // own margins, e.g. a screen width of 1080 with margins of 16 on each side gives 1048.
            val margin = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            ScreenUtil.getScreenWidth(context) - margin[0] - margin[2]
        } else {
            viewWidth
        }
        // Height is worked out the same way from the top and bottom margins; any other value,
        // including -2 on one side only, passes through unchanged.
        val setViewHeight = if (viewHeight != null && viewHeight == -1) {
            val margin = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            ScreenUtil.getScreenHeight(context) - margin[1] - margin[3]
        } else {
            viewHeight
        }

        // isRoundCorner goes to setRoundAsCircle, so true clips the image to a circle; the border
        // and corner radius come from the integer arguments whatever that flag is.
        val rParams = RoundingParams()
            .setBorder(roundBorderColorRes, roundBorderWidthRes.toFloat())
            .setRoundAsCircle(isRoundCorner)
            .setCornersRadius(roundCornerRadiusRes.toFloat())


        //默认需要有一个动画效果
        val hierarchy = GenericDraweeHierarchyBuilder((context ?: simpleDraweeView.context).resources)
            .setFadeDuration(100)
            .setPlaceholderImage(spaceHoldResId)
            .setFailureImage(failureImageId)
            .setRoundingParams(rParams)
            .setActualImageScaleType(actualImageScaleType)
            .build()

        //创建 基类的 DraweeViewBuilder 一个简单建造模式
        val controllerBuilder = Fresco.newDraweeControllerBuilder()
        // A null or non-positive size on either side loads at full size; otherwise both sizes are
        // positive, as the !! below requires.
        val request = if (setViewWidth == null || setViewHeight == null || setViewWidth <= 0 || setViewHeight <= 0) {//这个就是传递了有一个参数是 0
            ImageRequest.fromUri(uri)
        } else {
            // Both sides are positive here, e.g. 200 by 100, so Fresco is asked to decode the
            // image downsampled toward that size, which saves memory.
            ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(setViewWidth!!, setViewHeight!!))
                .build()
        }
        // A low-resolution request is set only when fromUri returns one; it is shown while the
        // main image loads.
        ImageRequest.fromUri(lowUri)?.let { controllerBuilder.setLowResImageRequest(it) }
        controllerBuilder.setImageRequest(request)
        // Passing the view's current controller lets Fresco reuse it rather than allocate a new
        // one on every load.
        controllerBuilder.oldController = simpleDraweeView.controller
        controllerBuilder.controllerListener = controllerListener
        // The hierarchy is set before the controller, so the new controller works with the
        // placeholder, failure image and rounding built above.
        simpleDraweeView.hierarchy = hierarchy
        simpleDraweeView.controller = controllerBuilder.build()

    }


    /**
     * 加载网络图片   无下载监听
     *
     * @param context              上下文 Activity or application
     * @param simpleDraweeView     simpleview
     * @param uri                  uri
     * @param viewWidth            想要设置的宽
     * @param viewHeight           想要设置的高
     * @param spaceHoldResId       占位图
     * @param failureImageId       失败图
     * @param isRoundCorner        是否绘制圆形角
     * @param roundCornerRadiusRes 圆角弧度
     * @param roundBorderWidthRes  圆角边框宽度
     * @param roundBorderColorRes  圆角边框颜色
     * @param actualImageScaleType 缩放模型
     */
    fun loadNetImageByWH(
        context: Context?, simpleDraweeView: SimpleDraweeView, uri: Uri,
        viewWidth: Int?,
        viewHeight: Int?, spaceHoldResId: Drawable?, failureImageId: Drawable?,
        isRoundCorner: Boolean, roundCornerRadiusRes: Int, roundBorderWidthRes: Int, roundBorderColorRes: Int,
        actualImageScaleType: ScalingUtils.ScaleType
    ) {
        // Passes null for the low-resolution Uri and for the listener, so the image loads with no
        // preview and no callbacks.
        loadNetImageByWH(
            context,
            simpleDraweeView,
            uri,
            null,
            viewWidth,
            viewHeight,
            spaceHoldResId,
            failureImageId,
            isRoundCorner,
            roundCornerRadiusRes,
            roundBorderWidthRes,
            roundBorderColorRes,
            actualImageScaleType,
            null
        )
    }

    override fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri) {
        // Loads with Fresco's defaults and a null caller context, so none of the size, rounding or
        // placeholder handling above applies.
        simpleDraweeView.setImageURI(uri, null)
    }



}
