// Stand-in for FlutterBoost's BoostFlutterView (FlutterBoost and the Flutter engine are not served): an empty view that
// shows no Flutter page; it keeps the channel handlers registered on it and delivers messages sent to them.
package com.taobao.idlefish.flutterboost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

public class BoostFlutterView extends FrameLayout implements BinaryMessenger {

    private final Map<String, BasicMessageChannel<?>> channels = new HashMap<>();

    public BoostFlutterView(Context context) {
        super(context);
    }

    public BoostFlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChannelHandler(String channel, BasicMessageChannel<?> handlerChannel) {
        if (handlerChannel == null) {
            channels.remove(channel);
        } else {
            channels.put(channel, handlerChannel);
        }
    }

    @Override
    public void dispatch(String channel, Object message, BasicMessageChannel.Reply<Object> reply) {
        BasicMessageChannel<?> target = channels.get(channel);
        if (target != null) {
            target.handle(message, reply);
        }
    }
}
