package com.evdanix.library.share.selfshare;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Lets the caller change what is shared to each platform just before it is sent.
 */
public interface SelfShareContentCustomizeCallback extends ShareContentCustomizeCallback {
}
