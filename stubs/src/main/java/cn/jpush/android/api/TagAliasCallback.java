// Stand-in for JPush's tag/alias result callback (cn.jpush.android, not served).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
