/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng share SDK, which no package
 * registry serves. Only the platforms the app offers: QQ, QQ 空间 and 新浪微博.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA
}
