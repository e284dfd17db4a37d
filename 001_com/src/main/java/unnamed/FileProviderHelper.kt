package unnamed

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * A content uri for a file, through the app's file provider ("<package>.fileprovider"); a plain file
 * uri where no provider is declared.
 */
object FileProviderHelper {
    @JvmStatic
    fun uriFromFile(context: Context, file: File): Uri = try {
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    } catch (e: IllegalArgumentException) {
        Uri.fromFile(file)
    }
}
