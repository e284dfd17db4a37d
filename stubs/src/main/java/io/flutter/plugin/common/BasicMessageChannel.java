// Stand-in for Flutter's BasicMessageChannel (Flutter is not served): a named channel on a messenger; its handler answers the
// messages the messenger delivers.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;
    private MessageHandler<T> handler;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        this.handler = handler;
        if (messenger != null) {
            messenger.setChannelHandler(name, handler == null ? null : this);
        }
    }

    /** Called by the messenger with a message for this channel. */
    @SuppressWarnings("unchecked")
    public void handle(Object message, final Reply<Object> reply) {
        if (handler == null) {
            return;
        }
        handler.onMessage((T) message, new Reply<T>() {
            @Override
            public void reply(T answer) {
                if (reply != null) {
                    reply.reply(answer);
                }
            }
        });
    }

    public String getName() {
        return name;
    }
}
