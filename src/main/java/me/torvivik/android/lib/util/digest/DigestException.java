/*
 * Checked exception for digest errors, built through the four standard Exception constructors with
 * an optional message and cause.
 */
package me.torvivik.android.lib.util.digest;

public class DigestException extends Exception {
    private static final long serialVersionUID = 1L;

    public DigestException() {
    }

    public DigestException(String msg) {
        super(msg);
    }

    public DigestException(Throwable cause) {
        super(cause);
    }

    public DigestException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
