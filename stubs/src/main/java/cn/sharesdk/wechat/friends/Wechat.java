// Stand-in for ShareSDK (MobTech, not served): the WeChat friends platform; NAME is its platform name.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
