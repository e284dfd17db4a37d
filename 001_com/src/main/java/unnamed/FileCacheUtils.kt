/*
 * Builds and manages folders and files under the app's own storage. Every context-based path goes
 * through rootDir, which prefers the external app-specific files folder and falls back to internal
 * storage. The folder helpers create folders on demand. copyFile reports its outcome as a Boolean
 * instead of throwing.
 */
package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 应用自己的文件目录：发帖图片 / 录音的临时目录、图片保存目录、复制与删除
 */
object FileCacheUtils {

    private fun rootDir(context: Context?): File {
        // A null context throws IllegalArgumentException here, so every helper that reaches
        // rootDir needs a non-null context.
        val ctx = requireNotNull(context)
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal filesDir.
        return ctx.getExternalFilesDir(null) ?: ctx.filesDir
    }

    /** 应用目录下名为 dirName 的目录路径（以 / 结尾） */
    @JvmStatic
    fun SDPATH_OtherApp(context: Context?, dirName: String): String {
        return File(rootDir(context), dirName).absolutePath + File.separator
    }

    /** 应用自己的文件目录路径（以 / 结尾） */
    @JvmStatic
    fun SDPATH_OtherApp(context: Context?): String {
        return rootDir(context).absolutePath + File.separator
    }

    /** 目录（或文件）中所有文件的字节数 */
    @JvmStatic
    fun getFolderSize(file: File): Long {
        // Walks the whole tree. A plain file counts only its own length, and a path that does not
        // exist sums to 0.
        return file.walkTopDown().filter { it.isFile }.map { it.length() }.sum()
    }

    /** 建立应用目录下名为 dirName 的目录 */
    @JvmStatic
    fun createSDDir(context: Context?, dirName: String): File {
        val dir = File(rootDir(context), dirName)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /** 目录不存在时建立 */
    @JvmStatic
    fun checkFileDir(path: String) {
        val dir = File(path)
        if (!dir.exists()) dir.mkdirs()
    }

    @JvmStatic
    fun isFileExist(context: Context?, path: String): Boolean = File(path).exists()

    /** 删除目录及其中的文件 */
    @JvmStatic
    fun deleteDir(path: String) {
        File(path).deleteRecursively()
    }

    /** 保存图片的目录 */
    @JvmStatic
    fun getImgSavePath(context: Context): String {
        // Uses the same external-then-internal fallback as rootDir, but under a pictures folder.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * 复制文件
     * @param overwrite 目标已存在时是否覆盖
     * @return 是否复制成功
     */
    @JvmStatic
    fun copyFile(srcPath: String, destPath: String, overwrite: Boolean): Boolean {
        return try {
            val src = File(srcPath)
            if (!src.exists()) return false
            val dest = File(destPath)
            // This check comes first, so an existing target without overwrite returns false
            // instead of reaching copyTo's FileAlreadyExistsException.
            if (dest.exists() && !overwrite) return false
            src.copyTo(dest, overwrite)
            true
        } catch (e: Exception) {
            false
        }
    }
}
