/*
 * Checked exception for hash configuration errors, carrying an optional message and cause like
 * DigestException; callers must catch or declare it.
 */
package me.torvivik.android.lib.util.digest;

public class HashConfigException extends Exception {
    private static final long serialVersionUID = 1L;

    public HashConfigException() {
    }

    public HashConfigException(String msg) {
        super(msg);
    }

    public HashConfigException(Throwable cause) {
        super(cause);
    }

    public HashConfigException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
