// Stand-in for the Flutter engine's BinaryMessenger (Flutter is not served): where named channels register their handlers
// and where messages for a channel are delivered.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Registers (or with null removes) the handler of a channel. */
    void setChannelHandler(String channel, BasicMessageChannel<?> handlerChannel);

    /** Delivers a message to the handler of a channel; the reply goes to reply (may be null). */
    void dispatch(String channel, Object message, BasicMessageChannel.Reply<Object> reply);
}
