/*
 * Disposes each given subscription that exists and is not yet disposed, skipping a null array and
 * null entries.
 */
package me.torvivik.android.lib.retry;

import io.reactivex.disposables.Disposable;

/**
 * Null-safe disposal of any number of subscriptions.
 */
public final class Disposables {

    private Disposables() {
    }

    public static void dispose(Disposable... ds) {
        if (ds == null) {
            return;
        }
        for (Disposable d : ds) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
    }

    /**
     * Same as dispose.
     */
    public static void disposeAll(Disposable... ds) {
        dispose(ds);
    }
}
