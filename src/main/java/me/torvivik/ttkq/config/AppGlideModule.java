/*
 * Declares the app's Glide module and reports how many bytes Glide's disk cache holds.
 */
package me.torvivik.ttkq.config;

import android.content.Context;

import com.bumptech.glide.Glide;

import me.torvivik.android.lib.util.CacheUtils;

/**
 * The app's Glide module. No annotation processor runs in this build, so Glide keeps its default
 * disk cache: the directory Glide.getPhotoCacheDir names and Glide.clearDiskCache empties.
 */
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    /**
     * Byte size of Glide's disk cache. Reads the file system, so call it off the main thread.
     */
    public static long getDiskCacheSize(Context context) {
        // Measures the directory that Glide.getPhotoCacheDir returns for this context.
        return CacheUtils.getDirectorySize(Glide.getPhotoCacheDir(context));
    }
}
