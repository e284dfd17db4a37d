/*
 * Records microphone audio into an AAC ADTS file at path with one MediaRecorder at a time; start
 * replaces any running recording and stop finalises and releases it.
 */
package unnamed

import android.content.Context
import android.media.MediaRecorder

/**
 * 发帖录音：AAC 写到 path
 */
class LuntanRecorder(private val path: String, private val context: Context) {

    private var recorder: MediaRecorder? = null

    fun start() {
        // Stopping first ensures a new start never leaves an earlier recorder holding the
        // microphone.
        stop()
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(path)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // On failure the recorder is released and the error rethrown, leaving recorder null.
            mediaRecorder.release()
            throw e
        }
        recorder = mediaRecorder
    }

    fun stop() {
        val mediaRecorder = recorder ?: return
        recorder = null
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // 录音时间太短时 stop 会抛出，此时文件不可用
            e.printStackTrace()
        } finally {
            mediaRecorder.release()
        }
    }
}
