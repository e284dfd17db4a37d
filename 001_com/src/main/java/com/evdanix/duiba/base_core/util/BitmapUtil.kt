/*
 * Downloads an image over HTTP and decodes it downsampled to save memory. The stream is read
 * twice: one pass reads only the image size, then it is rewound and decoded again with a sample
 * size taken from that size. Returns null on any exception.
 */
package com.evdanix.duiba.base_core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL

fun getBitmapByUrlAndCompress(neturl: String):Bitmap?{
    var bmp: Bitmap? = null
    var inputStream:BufferedInputStream?=null
    try {
        val urlConnection = URL(neturl).openConnection() as HttpURLConnection
        inputStream = BufferedInputStream(urlConnection.inputStream)
        // The mark lets reset() rewind to the start after the size pass; the 1 MiB limit bounds
        // how many bytes that pass may read before the rewind.
        inputStream.mark(1024 * 1024)
        // 避免内存溢出，指定大小
        val option = BitmapFactory.Options()
        var sampleSize = 1
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and returns
        // no pixels.
        option.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, option)
        var iw = option.outWidth
        var ih = option.outHeight
        // sampleSize doubles per halving. For example, 400x300 halves to 200x150 and then
        // 100x75, giving sampleSize 4.
        while (iw / 2 >= 70 && ih / 2 >= 70) {
            iw /= 2
            ih /= 2
            sampleSize *= 2
        }
        val outOpts = BitmapFactory.Options()
        // 重新读入图片，读取缩放后的图片
        outOpts.inJustDecodeBounds = false
        outOpts.inSampleSize = sampleSize
        // Rewinds to the mark so the second decode reads the image from its first byte again.
        inputStream.reset()
        bmp = BitmapFactory.decodeStream(inputStream, null, outOpts)
        urlConnection.disconnect()
        return bmp
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            inputStream?.close()
        } catch (e1: Exception) {
        }
    }
    // Reached only after an exception, because the success path returns earlier.
    return null
}
