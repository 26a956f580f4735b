/*
 * Writes plain text to the system clipboard and reads back the primary clip's label and first
 * item, with a prefix check that tells this app's clips from others.
 */
package me.torvivik.android.lib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.core.util.Pair;

/**
 * Plain-text clipboard access. Clips this app writes carry a label starting with "ttkq_".
 */
public final class ClipboardUtils {

    private static final String APP_LABEL_PREFIX = "ttkq_";

    private ClipboardUtils() {
    }

    public static void copyText(Context context, CharSequence text, String label) {
        // Does nothing when the clipboard service is unavailable.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Any existing clip is replaced; for isAppLabel to recognise this clip later, the
            // caller's label must begin with the prefix.
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * @return label as first and text as second, or null when there is no clip
     */
    public static Pair<CharSequence, CharSequence> readClip(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // The label may be null when the clip has no description or no label.
        CharSequence label = clip.getDescription() != null ? clip.getDescription().getLabel() : null;
        // Only the first item is read; coerceToText also turns items holding a URI or an intent
        // into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return new Pair<>(label, text);
    }

    public static boolean isAppLabel(CharSequence label) {
        // The test is case-sensitive, and a null label never matches.
        return label != null && label.toString().startsWith(APP_LABEL_PREFIX);
    }
}
