/*
 * Stand-in for com.umeng.socialize.UMShareAPI of the Umeng share SDK, which no package registry
 * serves. isInstall asks the PackageManager for the platform's app; the share itself is done by
 * ShareAction with a send intent, so there is no result to collect in onActivityResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * True when the app that serves the platform is installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(media), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Nothing to do: the send intent of ShareAction reports no result back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The app that receives a share for the platform. QQ 空间 is shared through the QQ app.
     */
    static String packageOf(SHARE_MEDIA media) {
        switch (media) {
            case SINA:
                return "com.sina.weibo";
            case QQ:
            case QZONE:
            default:
                return "com.tencent.mobileqq";
        }
    }
}
