package unnamed

import java.nio.charset.Charset

import okio.Buffer
import okio.BufferedSink

/**
 * A byte buffer in memory (okio's Buffer under the name the code calls): written to as a sink (a request
 * body writes itself into it), then read from the front.
 */
class zl private constructor(private val buffer: Buffer) : BufferedSink by buffer {

    constructor() : this(Buffer())

    /** The number of bytes in the buffer. */
    fun size(): Long = buffer.size()

    /** Copies byteCount bytes from offset on to out, leaving this buffer as it is. */
    fun copyTo(out: zl, offset: Long, byteCount: Long): zl {
        buffer.copyTo(out.buffer, offset, byteCount)
        return this
    }

    fun exhausted(): Boolean = buffer.exhausted()

    /** Reads one UTF-8 code point; throws EOFException when the buffer ends inside it. */
    fun readUtf8CodePoint(): Int = buffer.readUtf8CodePoint()

    /** Reads all bytes left as text in charset. */
    fun readString(charset: Charset): String = buffer.readString(charset)
}
