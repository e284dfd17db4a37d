// Stand-in for ShareSDK OnekeyShare (MobTech, not served): lets the caller change the share
// parameters for the chosen platform just before the share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
