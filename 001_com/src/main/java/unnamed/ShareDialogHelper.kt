/*
 * Helpers for the radio play screen: a blur of the cover made by scaling it down and back up, and
 * a two-item dialog for sharing or closing the radio.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap

/**
 * 电台播放页：封面模糊背景、更多操作（分享 / 关闭电台）对话框
 */
object ShareDialogHelper {

    /** 缩小再放大得到的模糊图 */
    @JvmStatic
    fun blurBitmap(context: Context, bitmap: Bitmap): Bitmap {
        // Scaling to a sixteenth per side drops detail, and the filtered upscale smears what is
        // left; 800×600 becomes 50×37. Math.max keeps each side at least 1 for images under 16
        // pixels.
        val width = Math.max(1, bitmap.width / 16)
        val height = Math.max(1, bitmap.height / 16)
        val small = Bitmap.createScaledBitmap(bitmap, width, height, true)
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /**
     * @param onShare 点“分享”
     * @param onClose 点“关闭电台”
     */
    @JvmStatic
    fun showVoicePlayDialog(activity: Activity, onShare: () -> Unit, onClose: () -> Unit) {
        AlertDialog.Builder(activity)
            .setItems(arrayOf("分享", "关闭电台")) { dialog, which ->
                dialog.dismiss()
                // Index 0 is Share; any other index is Close.
                if (which == 0) onShare() else onClose()
            }
            .show()
    }
}
