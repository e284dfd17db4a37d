package com.evdanix.module_frame.offline;

/**
 * The class whose courses the offline module caches, set through OfflineFrameHelper.setClassInfo.
 */
public class OffLineClassInfo {
}
