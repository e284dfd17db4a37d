package unnamed

import android.content.Context
import java.io.File

/**
 * Where the OCR camera writes the picture it takes: pic.jpg in the app's files folder.
 */
object FileHelper {
    @JvmStatic
    fun getSaveFile(context: Context?): File = File(requireNotNull(context).filesDir, "pic.jpg")
}
