/*
 * Stand-in for com.umeng.socialize.media.UMImage of the Umeng share SDK, which no package registry
 * serves. Holds the address of an image used as a web card's thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
