/*
 * A SimpleDraweeView that records the image size it is given and shapes itself to that
 * width-to-height ratio.
 */
package com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 查看大图用的 DraweeView：图片加载完成后按图片宽高更新显示比例
 */
class PhotoDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle) {

    /**
     * -1 means update() has not been given a size yet.
     */
    var imageInfoWidth = -1
        private set
    var imageInfoHeight = -1
        private set

    /** 图片的实际宽高，宽高都大于 0 时按其比例显示 */
    fun update(imageInfoWidth: Int, imageInfoHeight: Int) {
        this.imageInfoWidth = imageInfoWidth
        this.imageInfoHeight = imageInfoHeight
        // The size is stored even when it is not positive, but the ratio changes only for positive
        // values; 1200 by 800 gives 1.5.
        if (imageInfoWidth > 0 && imageInfoHeight > 0) {
            aspectRatio = imageInfoWidth.toFloat() / imageInfoHeight
        }
    }
}
