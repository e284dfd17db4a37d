// Stand-in for the hot-fix SDK's patch status listener (com.taobao.hotfix, not served): told the result of
// a patch load.
package com.taobao.hotfix;

public interface PatchLoadStatusListener {
    void onLoad(int code, String info);
}
