/*
 * Tests microphone access by starting a 44.1 kHz mono 16-bit recording and reading from it once.
 * The result is true only with a positive buffer size, a recording state after start and at least
 * one sample read; any exception gives false.
 */
package unnamed

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Android 6.0 以下无法查询录音权限：试着开一次录音，能读到数据即视为有权限
 */
object RecorderPermissions {

    @JvmStatic
    fun checkRecorderPermissionUndersix(): Boolean {
        val sampleRate = 44100
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // getMinBufferSize returns a negative error code when the device cannot record with these
        // settings, and that counts as no access.
        if (bufferSize <= 0) return false
        var audioRecord: AudioRecord? = null
        return try {
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
            audioRecord.startRecording()
            if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) return false
            val buffer = ShortArray(bufferSize)
            audioRecord.read(buffer, 0, bufferSize) > 0
        } catch (e: Exception) {
            false
        } finally {
            // stop can throw when recording never started, so it is guarded on its own; release
            // still runs after it.
            try {
                audioRecord?.stop()
            } catch (e: Exception) {
            }
            audioRecord?.release()
        }
    }
}
