/*
 * Stores and recovers the device ID on disk. IDs are kept in two forms: plain text in app-specific
 * paths read by readFromSelfFile, and a signed "id,sign" string named .deviceId spread over the
 * directories from getFileDirs and verified by checkContent. restoreBackup tries its sources in
 * order: the plain file, then the signed copy in internal filesDir, then a new ID from IDCreator.
 * detectBackup and writeToDirs let callers find directories without a valid signed copy and
 * rewrite them. Every path is built from AppContextHolder.context().
 */
package com.evdanix.unique_id

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.FileIOUtils
import com.tencent.mars.xlog.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import unnamed.AppContextHolder
import okio.Okio
import unnamed.Md5Utils

object FileUtils {

    val TAG = "unique_id"

    val SP_FILE_NAME = "unique_id"
    val SP_MSA_SUPPORT_KEY = "MSA_SUPPORT"

    val FILE_NAME = ".deviceId"
    /**
     * Evaluated once, on first access. A null external cache dir turns into the text "null" at the
     * start of this path.
     */
    private val DEVICE_DIR by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        "${AppContextHolder.context().externalCacheDir?.path}${File.separator}deviceId${File.separator}"
    }

    /**
     * An existing file is deleted and recreated, so content replaces rather than appends.
     * IOExceptions are printed and swallowed, so callers cannot tell that a write failed.
     */
    fun writeFile(file: File, content: String) {
        try {
            if (file.exists()) {
                file.delete()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            val sink = Okio.sink(file)
            val bufferedSink = Okio.buffer(sink)
            bufferedSink.use { it.writeUtf8(content) }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

    }

    private val baseDirNames = arrayListOf("/Acme/files", "/", "/Tencent", "/alipay")
    private val msaDirNames = arrayListOf(
            "/",
            "/Tencent/MicroMsg",
            "/Tencent/MobileQQ",
            "/alipay/com.eg.android.AlipayGphone")

    /**
     * The order is internal filesDir, then each base name under the external storage root, then
     * the msa names. An msa entry that is missing or empty is added itself. Otherwise only its
     * direct subdirectories are added, not the entry.
     */
    fun getFileDirs(): List<File> {
        val fileDirs = ArrayList<File>()
        fileDirs.add(AppContextHolder.context().filesDir)
        val root = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}"
        for (name in baseDirNames) {
            fileDirs.add(File(root, name))
        }
        for (name in msaDirNames) {
            val rootChild = File(root, name)
            if (!rootChild.exists() || rootChild.list().isNullOrEmpty()) {
                fileDirs.add(rootChild)
                continue
            }
            rootChild.listFiles()?.forEach {
                if (it.isDirectory) {
                    fileDirs.add(it)
                }
            }
        }
        return fileDirs
    }

    fun deleteAllFile() {
        for (fileDir in getFileDirs()) {
            val file = File(fileDir, FILE_NAME)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Collects the directories whose .deviceId is missing, empty or fails checkContent. A
     * directory that occupies that name is deleted, and its parent is listed. An exception ends
     * the scan and returns the directories collected so far.
     */
    fun detectBackup(): MutableList<File> {
        val noBackupPathLists: MutableList<File> = mutableListOf()
        try {
            for (fileDir in getFileDirs()) {
                val exFile = File(fileDir, FILE_NAME)
                val content = readFile(exFile)
                var needBackup = true
                when (true) {
                    exFile.isDirectory -> {
                        exFile.delete()
                    }
                    content.isNotEmpty() -> {
                        needBackup = !checkContent(content)
                    }
                    else -> {}
                }
                if (needBackup) {
                    noBackupPathLists.add(fileDir)
                }
            }
        } catch (ex: Exception) {
            Log.e(TAG, "检测备份异常\n${ex.message}")
        }
        return noBackupPathLists
    }

    /**
     * Missing directories are created. A failure in one directory moves on to the next instead of
     * ending the loop.
     */
    fun writeToDirs(content: String, dirs: List<File> = getFileDirs()) {
        for (fileDir in dirs) {
            try {
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                writeFile(File(fileDir, FILE_NAME), content)
            } catch (e: Exception) {
                continue
            }
        }
    }

    //自己存储到AndroidData
    fun writeToSelfFile2AndroidData(filename: String, deviceid: String) {
        FileIOUtils.writeFileFromString(getExternalStoragePath() + filename, deviceid, false)
    }

    private fun readFromSelfFileAndroidData(filename: String): String? {
        return FileIOUtils.readFile2String(getExternalStoragePath() + filename) ?: ""
    }

    /**
     * Reads the plain ID from the cache-dir path first and falls back to the Android/data path.
     * When only the cache copy exists, it is mirrored to Android/data so later reads survive
     * losing the cache. Never returns null; "" means neither path had content.
     */
    fun readFromSelfFile(filename: String): String {
        var deviceid: String? = FileIOUtils.readFile2String(DEVICE_DIR + filename)
        deviceid = deviceid ?: ""
        if (TextUtils.isEmpty(deviceid)) {
            Log.e(TAG, "readFromSelfFile。。id为空，从readFromSelfFileAndroidData再读取")
            deviceid = readFromSelfFileAndroidData(filename)
            deviceid = deviceid ?: ""
            Log.e(TAG, "readFromSelfFileAndroidData。。，从readFromSelfFileAndroidData再读取id:$deviceid")
        } else {
            val isr = readFromSelfFileAndroidData(filename)
            if (TextUtils.isEmpty(isr)) {
                Log.e(TAG, "readFromSelfFile。。id不为空，然后再存到writeToSelfFile2AndroidData里边一份，防止华为缓存清理掉老的地址的id")
                writeToSelfFile2AndroidData(filename, deviceid)
            }
        }
        return deviceid
    }

    fun getIDFromSelfFile(): String {
        return readFromSelfFile(FILE_NAME)
    }

    //获取外部存储目录
    private fun getExternalStoragePath(): String {
        return "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}Android/data/${AppContextHolder.context().packageName}/${File.separator}"
    }

    /**
     * Lines are joined without separators, so "a\nb" reads as "ab". A missing file, a directory or
     * an IOException all give "".
     */
    fun readFile(file: File): String {
        val content = StringBuffer()
        if (!file.exists()) {
            return ""
        }
        if (file.isDirectory) {
            return ""
        }
        try {
            val inputStream = Okio.source(file)
            Okio.buffer(inputStream).use { bufferedReader ->
                var lineTxt: String?
                while (true) {
                    lineTxt = bufferedReader.readUtf8Line()
                    if (lineTxt == null) break
                    content.append(lineTxt)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return content.toString()
    }

    /**
     * Valid only with exactly one comma and a matching signature. For "abc,X" the result is true
     * only when X equals getSign("abc"). Inputs such as "abc" or "a,b,c" are rejected.
     */
    fun checkContent(content: String): Boolean {
        val arr = content.split(",")
        return arr.size == 2 && getSign(arr[0]) == arr[1]
    }

    fun getSign(content: String) = Md5Utils.MD5("${content}SIGN_SALT_PLACEHOLDER")

    /**
     * Hashes message in the platform default encoding. Any failure returns "".
     */
    fun getMD5(message: String, upperCase: Boolean = false): String {
        return try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            val digest: ByteArray = instance.digest(message.toByteArray())
            bytesToHex(digest, upperCase)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun bytesToHex(bytes: ByteArray, upperCase: Boolean): String {
        val sb = StringBuffer()
        for (i in bytes.indices) {
            // Kotlin bytes are signed, so adding 256 maps them to 0..255: -1 becomes 255, written
            // "ff". The value 10 is padded to "0a", so every byte yields two hex digits.
            var v: Int = bytes[i].toInt()
            if (v < 0) {
                v += 256
            }
            if (v < 16) {
                sb.append("0")
            }
            sb.append(Integer.toHexString(v))
        }
        return if (upperCase)
            sb.toString().toUpperCase()
        else
            sb.toString().toLowerCase()
    }

    /**
     * Builds the form checkContent accepts: the id, a comma, then its signature.
     */
    fun getSignedID(content: String) = "${content},${getSign(content)}"

    /**
     * Defaults to true when nothing has been saved.
     */
    fun getMSASupportStatusFromSP(): Boolean {
        val sp = AppContextHolder.context().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean(SP_MSA_SUPPORT_KEY, true)
    }

    fun saveMSASupportStatusToSP(isSupport: Boolean) {
        val sp = AppContextHolder.context().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
        sp.edit().putBoolean(SP_MSA_SUPPORT_KEY, isSupport).apply()
    }


    /**
     * Returns the ID part of the first signed copy that verifies, in getFileDirs order, or "" if
     * none does.
     */
    fun getIDFromFile(): String {
        val noBackupPathLists = getFileDirs()
        for (filePath in noBackupPathLists) {
            val file = File(filePath, FILE_NAME)
            val content = readFile(file)
            if (content != null) {
                Log.i(TAG, "${filePath.absolutePath} = ${content}")
                if (checkContent(content)) {
                    return content.split(",")[0]
                }
            }
        }
        return ""
    }


    /**
     * Tries the plain self file first, then the signed .deviceId in internal filesDir, then
     * creates a new ID. An ID recovered from filesDir is copied to the Android/data path. Errors
     * in the filesDir step are ignored. Any other exception is logged, and the method returns
     * whatever was set by then, or "".
     */
    fun restoreBackup(): String {
        var mUniqueID: String? = null
        try {
            Log.e(TAG, "restoreBackup。。。。。。。。。")
            val deviceidSelf: String? = readFromSelfFile(FILE_NAME)//先从自己App的目录里找deviceid，有就直接用，没有继续从沙盒找
            mUniqueID = deviceidSelf
            Log.e(TAG, "文件读取出来的设备id:$deviceidSelf。。。。。。。。")
            // 沙盒读取失败时忽略异常，继续后面的创建流程
            try {
                if (deviceidSelf == null || deviceidSelf == "") {
                    Log.e(TAG, "沙盒。。。。。。。。。")
                    val ctx: Context = AppContextHolder.context()
                    val sandboxFile: File? = getFilePath(ctx)
                    val sandboxServiceUrl: String? = sandboxFile?.absolutePath
                    Log.e(TAG, "沙盒地址:${sandboxServiceUrl}。。。。。。。。。")
                    sandboxServiceUrl?.let {
                        sandboxFile?.let { fp ->
                            val deviceid: String? = FileUtils.readFile(fp)
                            deviceid?.let {
                                Log.e(TAG, "沙盒路径:$sandboxServiceUrl....沙盒deviceid:$deviceid。。。。。。。。。")
                                if (FileUtils.checkContent(deviceid)) {
                                    Log.e(TAG, "有值...沙盒路径:$sandboxServiceUrl....沙盒deviceid:${deviceid.split(",")[0]}。。。。。。。。。")
                                    // Only the part before the comma is kept, so the plain copy
                                    // carries no signature.
                                    mUniqueID = deviceid.split(",")[0]
                                    FileUtils.writeToSelfFile2AndroidData(FILE_NAME, mUniqueID!!)//写到自己的存储，方便以后直接拿值
                                    Log.e(TAG, "writeToSelfFile2AndroidData mUniqueID = $mUniqueID")
                                }
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
            }
            if (mUniqueID == null || mUniqueID == "") {
                Log.e(TAG, "这一步基本只有第一次的新用户会走，因为文件里没有值还 ...getUniqueID createID")
                mUniqueID = IDCreator.INSTANCE.createID()
            }
            Log.e(TAG, "初始化最后的:mUniqueID:${mUniqueID}")
        } catch (ex: Exception) {
            Log.e(TAG, "异常mUniqueID\n${ex.message}")
        }
        return mUniqueID ?: ""
    }


    //获取沙盒里边的文件路径
    private fun getFilePath(context: Context): File? {
        val filesDir = context.filesDir
        return File(filesDir, FILE_NAME)
    }

}
