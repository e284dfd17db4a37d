package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Draws a share view (a report or ranking card) into a PNG in the app's external files folder (its files folder
 * when there is none) and hands the path to the callback.
 */
class ShareImgHelper(private val context: Context?, private val callback: ShareCallback) {

    fun viewSaveToImage(view: View?, fileName: String) {
        val ctx = context
        if (view == null || ctx == null) {
            callback.onError()
            return
        }
        if (view.width <= 0 || view.height <= 0) {
            // a card laid out off screen: measure it at its own size
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        if (view.width <= 0 || view.height <= 0) {
            callback.onError()
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val dir = ctx.getExternalFilesDir(null) ?: ctx.filesDir
        dir.mkdirs()
        val file = File(dir, fileName)
        try {
            FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            callback.onSuccess(file.absolutePath)
        } catch (e: IOException) {
            callback.onError()
        } finally {
            bitmap.recycle()
        }
    }
}
