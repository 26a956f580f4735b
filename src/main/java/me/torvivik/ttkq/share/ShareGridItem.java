/*
 * Describes one cell of the share sheet: a platform and its icon, with a title read from resources
 * on demand. fromMedia builds cells for QQ, QZONE and SINA only. The copy cell is the single
 * COPY_ITEM, whose platform is null. getTitle returns the copy text for that cell and otherwise
 * asks ThirdPartySdk for the platform's name.
 */
package me.torvivik.ttkq.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.util.ThirdPartySdk;

/**
 * One entry of the share sheet: a share platform, or the copy entry, which has none.
 */
public class ShareGridItem {

    /**
     * The copy entry; callers tell it apart by identity.
     */
    public static final ShareGridItem COPY_ITEM = new ShareGridItem(null, R.drawable.ic_share_copy);

    /**
     * Null only in COPY_ITEM, since fromMedia never builds an item with null.
     */
    private final SHARE_MEDIA shareMedia;
    private final int drawableId;

    private ShareGridItem(SHARE_MEDIA shareMedia, int drawableId) {
        this.shareMedia = shareMedia;
        this.drawableId = drawableId;
    }

    public static ShareGridItem fromMedia(SHARE_MEDIA media) {
        // A null media throws NullPointerException at the switch, and any platform other than the
        // three throws IllegalArgumentException. Each call returns a new object, so two items for
        // the same platform are not identical.
        switch (media) {
            case QQ:
                return new ShareGridItem(media, R.drawable.ic_share_qq);
            case QZONE:
                return new ShareGridItem(media, R.drawable.ic_share_qzone);
            case SINA:
                return new ShareGridItem(media, R.drawable.ic_share_sina);
            default:
                throw new IllegalArgumentException("Unsupported share media: " + media);
        }
    }

    /**
     * Null for the copy entry.
     */
    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public CharSequence getTitle() {
        // The null test picks the copy text; ThirdPartySdk has a name for each of the three
        // platforms that fromMedia accepts.
        if (shareMedia == null) {
            return AppContext.getString(R.string.share_copy);
        }
        return ThirdPartySdk.getPlatformName(shareMedia);
    }
}
