// Stand-in for ShareSDK (MobTech, not served): the Sina Weibo platform; NAME is its platform name.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
