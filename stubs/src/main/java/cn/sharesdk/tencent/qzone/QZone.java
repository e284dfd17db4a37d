// Stand-in for ShareSDK (MobTech, not served): the QQ zone platform; NAME is its platform name.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
