package me.torvivik.android.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Util for cache dirs.
 */
public class CacheUtils {
    // Cached external storage state, refreshed on media mount broadcasts.
    private static boolean mountedReadable = checkExternalReadable(true);
    private static boolean mountedWritable = checkExternalWritable(true);
    /**
     * This fires only after startMountMonitoring. Until then the two flags keep the state read at
     * class load.
     */
    private static final BroadcastReceiver mountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mountedReadable = checkExternalReadable(true);
            mountedWritable = checkExternalWritable(true);
        }
    };

    private CacheUtils() {
    }

    /**
     * For example, 1536 with useSI false gives "1.5 KiB", and 1500 with useSI true gives "1.5 kB".
     * Values below the unit, including negatives, print as plain bytes.
     */
    public static String formatFileSize(long sizeInBytes, boolean useSI) {
        int unit = useSI ? 1000 : 1024;
        if (sizeInBytes < unit) {
            return sizeInBytes + " B";
        }
        // exp is the floor of log base unit of the size. The largest long reaches exp 6, the last
        // prefix "E".
        int exp = (int) (Math.log(sizeInBytes) / Math.log(unit));
        String pre = (useSI ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (useSI ? "" : "i");
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %sB", sizeInBytes / Math.pow(unit, exp), pre);
    }

    /**
     * Sums file lengths recursively. A null, missing or unreadable entry counts as 0.
     */
    public static long getDirectorySize(File directory) {
        long size = 0L;
        if (directory != null && directory.exists() && directory.canRead()) {
            if (directory.isDirectory()) {
                File[] children = directory.listFiles();
                // listFiles gives null when the listing fails, which counts as empty.
                for (File f : children != null ? children : new File[0]) {
                    size += getDirectorySize(f);
                }
            } else {
                size += directory.length();
            }
        }
        return size;
    }

    /**
     * Start the ExternalStorage Mounted Actions Monitoring.
     *
     * @param appContext Application Context.
     */
    public static void startMountMonitoring(Context appContext) {
        // The receiver is static and lives as long as the process, so pass the application
        // context.
        registerMountReceiver(appContext);
    }

    /**
     * Returns the cached flag rather than querying Environment again.
     */
    public static boolean isExternalStorageReadable() {
        return checkExternalReadable(false);
    }

    public static boolean isExternalStorageWritable() {
        return checkExternalWritable(false);
    }

    /**
     * Get ExternalStorage root directory.
     *
     * @param context Application Context.
     * @return ExternalStorage directory.
     */
    public static File getExternalStorageDirectory(Context context) {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Get an ExternalStorage public directory.
     *
     * @param context Application Context.
     * @param type    The type of public directory.
     */
    public static File getExternalStoragePublicDirectory(Context context, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        // if directory not exists, then create it.
        if (dir != null && !dir.exists()) {
            // The returned directory may not exist if mkdirs() fails.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Get cache directory.
     *
     * @param context Application Context.
     */
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * Get file directory.
     *
     * @param context Application Context.
     */
    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * Get file sub-directory.
     * <p>
     * If name sub-directory not exists, this method will create it.
     * </p>
     *
     * @param context Application Context.
     * @param name    The sub-directory name.
     */
    public static File getFilesSubDirectory(Context context, String name) {
        // name may contain separators, since mkdirs creates every missing parent.
        File dir = new File(getFilesDirectory(context), name);
        // if directory not exists, then create it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    //region external directories

    /**
     * Get external cache directory.
     *
     * @param context Application Context.
     */
    public static File getExternalCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Get ExternalStorage file directory.
     * <p>
     * If the directory not exists, this method will create it.
     * </p>
     *
     * @param context Application Context.
     * @param type    The type of files directory to return. May be {@code null} for the root of the files directory.
     */
    public static File getExternalFilesSubDirectory(Context context, String type) {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null is
        // passed on to the caller.
        File dir = context.getExternalFilesDir(type);
        // if directory not exists, then create it.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Get All ExternalStorage file directories.
     *
     * @param context Application Context.
     * @param type    The type of files directory to return. May be {@code null} for the root of the files directory.
     */
    public static File[] getExternalFilesDirs(Context context, String type) {
        return ContextCompat.getExternalFilesDirs(context, type);
    }

    /**
     * Get All ExternalStorage media directories.
     *
     * @param context Application Context.
     */
    public static File[] getExternalMediaDirs(Context context) {
        return context.getExternalMediaDirs();
    }

    //endregion

    private static void registerMountReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        // Only mount and removal broadcasts refresh the cached flags. Other state changes wait for
        // the next one of these.
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry the volume's file: path as data, which only a filter with the
        // scheme matches.
        filter.addDataScheme("file");
        context.registerReceiver(mountReceiver, filter);
    }

    /**
     * With refresh true this reads the live state; with false it returns the cached field.
     * Read-only media counts as readable but not writable.
     */
    private static boolean checkExternalReadable(boolean refresh) {
        if (refresh) {
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }
        return mountedReadable;
    }

    private static boolean checkExternalWritable(boolean refresh) {
        if (refresh) {
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state);
        }
        return mountedWritable;
    }

}
