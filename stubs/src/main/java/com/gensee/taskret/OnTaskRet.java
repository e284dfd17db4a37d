// Stand-in for the Gensee live/VOD SDK's OnTaskRet (com.gensee, vendor jar, not served): the result of an asynchronous SDK task.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ret, int code, String desc);
}
