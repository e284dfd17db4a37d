package com.evdanix.ai_class.ui_new.report.view;

import java.util.List;

import unnamed.PermissionUtils;
import unnamed.ToastUtils;

/**
 * Result of the storage check before the report image is shared: without the permission the user is told
 * that sharing needs it.
 */
public class StoragePermissionCallback implements PermissionUtils.PermissionCallback {
    @Override
    public void success() {
    }

    @Override
    public void fail(List<String> deniedList) {
        ToastUtils.showCenterMessage("分享需要存储权限");
    }
}
