// Stand-in for ShareSDK (MobTech, not served): the QQ platform; NAME is its platform name.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
