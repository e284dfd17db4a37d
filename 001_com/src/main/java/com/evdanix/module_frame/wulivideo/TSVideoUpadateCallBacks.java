/*
 * Callbacks for a new default or with-image local path, or an exception.
 */
package com.evdanix.module_frame.wulivideo;

public interface TSVideoUpadateCallBacks {
    void newVideoDefImageUpdate(String localPath);

    void newVideowithImageUpdate(String localPath);

    void onException();
}
