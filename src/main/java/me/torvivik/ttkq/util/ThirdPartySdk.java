/*
 * Maps share platforms to their user-facing names from string resources; ShareGridItem uses it for
 * its titles.
 */
package me.torvivik.ttkq.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.ttkq.R;

/**
 * Names of the third-party share platforms.
 */
public class ThirdPartySdk {

    private ThirdPartySdk() {
    }

    /**
     * The platform's name as users know it, e.g. "QQ空间"; null for a platform without one.
     */
    public static String getPlatformName(SHARE_MEDIA media) {
        // Needed because a switch on a null enum throws NullPointerException.
        if (media == null) {
            return null;
        }
        switch (media) {
            case QQ:
                return AppContext.getString(R.string.share_platform_qq);
            case QZONE:
                return AppContext.getString(R.string.share_platform_qzone);
            case SINA:
                return AppContext.getString(R.string.share_platform_sina);
            default:
                // Any other platform gets null, so a caller can receive null here even for a
                // non-null platform.
                return null;
        }
    }
}
