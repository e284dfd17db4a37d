/*
 * Creates new device IDs and stores each one as plain text through
 * FileUtils.writeToSelfFile2AndroidData. createID tries the OAID first. It then falls back to an
 * MD5 of a random UUID plus System.nanoTime, and finally to a fixed string plus a random number.
 */
package com.evdanix.unique_id

import com.blankj.utilcode.util.DeviceUtils
import com.tencent.mars.xlog.Log
import java.io.FileReader
import java.io.Reader
import java.util.Random
import java.util.UUID
import unnamed.Md5Utils
import unnamed.MsaIdListener

class IDCreator private constructor() {

    val TAG = "unique_id"
    private val placeholderId = "ffffffffffffffff"
    private val fixedPrefix = "020000000000"

    companion object {
        val INSTANCE: IDCreator by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { IDCreator() }
    }

    private fun getOAID(): String {
        // A null manufacturer also differs from "huawei", so the OAID is requested in that case
        // too. A manufacturer that lowercases to "huawei" always gets "" here.
        if (DeviceUtils.getManufacturer()?.toLowerCase() != "huawei") {
            val msa = MsaIdListener()
            return msa.OAID
        }
        return ""
    }

    private fun getUUID(): String {
        val uuid = UUID.randomUUID().toString()
        return uuid.replace("-", "")
    }

    private fun createCombinedID(): String {
        return Md5Utils.MD5("${getUUID()}${System.nanoTime()}")
    }

    /**
     * Neither the returned ID nor the stored copy carries a signature. Only NullPointerException
     * from the OAID lookup is caught; any other exception propagates before the fallbacks run.
     */
    fun createID(): String {
        var id = ""
        try {
            id = getOAID()
            if (id.isNotEmpty())
                Log.e(TAG, "OAID创建成功")
        } catch (ex: NullPointerException) {
            Log.e(TAG, "发生内部错误$ex")
        }
        if (id.isEmpty()) {
            Log.e(TAG, "使用 自造id")
            id = createCombinedID()
        }
        if (id.isEmpty()) {
            Log.e(TAG, "自造id也为空")
            // nextInt(9000000) + 1000000 gives 1000000..9999999, so the suffix is always seven
            // digits.
            id = "7b7b42fb2f4d1b17d632420d7${Random().nextInt(9000000) + 1000000}"
        }

        //还有一处地方也会写入缓存
        FileUtils.writeToSelfFile2AndroidData(FileUtils.FILE_NAME, id)
        Log.e(TAG, "创建出来后，本地化...id=$id")
        return id
    }

    @Throws(Exception::class)
    private fun loadFileAsString(fileName: String): String {
        val reader = FileReader(fileName)
        val text = loadReaderAsString(reader)
        reader.close()
        return text
    }

    @Throws(Exception::class)
    private fun loadReaderAsString(reader: Reader): String {
        val builder = StringBuilder()
        val buffer = CharArray(4096)
        // Reads in chunks of up to 4096 chars until read returns -1.
        var readSize: Int = reader.read(buffer)
        while (readSize >= 0) {
            builder.append(buffer, 0, readSize)
            readSize = reader.read(buffer)
        }
        return builder.toString()
    }

}
