// Stand-in for the iFlytek MSC init callback (com.iflytek.cloud, not served): told the engine's init result.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
