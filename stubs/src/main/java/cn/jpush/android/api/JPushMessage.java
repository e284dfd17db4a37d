// Stand-in for JPush (cn.jpush.android, not served): the result of a tag/alias operation, handed to
// JPushMessageReceiver; the code does not read it.
package cn.jpush.android.api;

public class JPushMessage {
}
