package com.evdanix.module_frame.offline;

/**
 * Callback the host hands to the offline module through OfflineFrameHelper.init.
 */
public interface OfflineCallBack {
}
