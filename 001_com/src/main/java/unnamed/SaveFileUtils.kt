package unnamed

import android.content.Context
import java.io.File

/**
 * Where the OCR camera writes the picture it takes.
 */
object SaveFileUtils {
    @JvmStatic
    fun getSaveFile(context: Context?): File = FileHelper.getSaveFile(context)
}
