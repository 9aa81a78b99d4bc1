// Stand-in for the UMeng share SDK's SHARE_MEDIA (the share targets the callers name).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two targets; UMeng's enum lists many more, such as QQ and SINA.
     */
    WEIXIN,
    WEIXIN_CIRCLE
}
