/*
 * Builds the notification stream for retryWhen that resubscribes at once after empty results and
 * lets every other error through.
 */
package me.torvivik.android.lib.retry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: resubscribes at once when the stream failed with {@link EmptyResultException}, at
 * most times times per subscription. Any other error is passed on.
 */
public class EmptyRetry implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int times;

    public EmptyRetry(int times) {
        this.times = times;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // A new counter for each call of apply, held in an array so the inner function can
        // increment it.
        final int[] retries = {0};
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable t) {
                // The type test comes first, so other errors never consume a retry. With times 2,
                // the first two empty results resubscribe and the third is passed on; with 0, none
                // are retried.
                if (t instanceof EmptyResultException && ++retries[0] <= times) {
                    // Any emitted item triggers the resubscribe; the value itself does not matter.
                    return Observable.just(0);
                }
                return Observable.error(t);
            }
        });
    }

    /**
     * Thrown by callers when a response arrived without data.
     */
    public static class EmptyResultException extends RuntimeException {
        public EmptyResultException() {
            super("empty result");
        }
    }
}
