// Stand-in for Flutter's StringCodec (Flutter is not served): UTF-8 strings.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class StringCodec implements MessageCodec<String> {

    public static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {
    }

    /**
     * This returns a heap buffer that wraps the bytes, whereas Flutter's StringCodec copies them
     * into a direct buffer.
     */
    @Override
    public ByteBuffer encodeMessage(String message) {
        return message == null ? null : ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
