/*
 * Wraps an Rx stream of Checkable results so that an invalid one becomes an error, then routes
 * errors to a callback. checkResult goes into the chain; the CheckException it throws travels down
 * as an ordinary error. handleResult, called from the subscriber's error path, tells that
 * exception apart from network and other failures by its type. DelayRetry also tests for this
 * type, so it does not retry a failed check.
 */
package me.torvivik.android.lib.check;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Turns an invalid {@link Checkable} into an error, and sorts errors back into "the server answered
 * with an error code" and "anything else".
 */
public final class CheckTransformers {

    private CheckTransformers() {
    }

    /**
     * Passes valid results on; an invalid one (or null) ends the stream with a
     * {@link CheckException} carrying it.
     */
    public static <T extends Checkable> ObservableTransformer<T, T> checkResult() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Throwing inside map ends the stream with that exception as its error, so nothing
                // after an invalid result is delivered.
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T result) throws Exception {
                        if (result == null || !result.isValid()) {
                            throw new CheckException(result);
                        }
                        return result;
                    }
                });
            }
        };
    }

    /**
     * A failed check goes to {@link CheckCallback#onServerError} with the result, its code and
     * detail; every other error goes to {@link CheckCallback#onError}.
     */
    public static void handleResult(Throwable t, CheckCallback callback) {
        if (callback == null) {
            return;
        }
        if (t instanceof CheckException) {
            Checkable result = ((CheckException) t).getResult();
            // A CheckException without a result falls through to onError, the same as a plain
            // failure.
            if (result != null) {
                callback.onServerError(result, result.getCode(), result.getDetail());
                return;
            }
        }
        callback.onError(t);
    }

    /**
     * The request reached the server, but the result it returned is not valid.
     */
    public static class CheckException extends RuntimeException {
        private final Checkable result;

        public CheckException(Checkable result) {
            // The message is built from code and detail, e.g. code 3 with detail "expired" gives
            // "code 3: expired".
            super(result == null ? "empty result" : "code " + result.getCode() + ": " + result.getDetail());
            this.result = result;
        }

        public Checkable getResult() {
            return result;
        }
    }

    /**
     * Receives errors sorted by handleResult; for each error, exactly one of its two methods is
     * called.
     */
    public abstract static class CheckCallback {

        /**
         * The server answered, but with an error: data is the invalid result.
         */
        public abstract void onServerError(Object data, int code, String msg);

        /**
         * Network or any other failure.
         */
        public abstract void onError(Throwable t);
    }
}
