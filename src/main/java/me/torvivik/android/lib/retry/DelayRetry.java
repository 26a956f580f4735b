/*
 * Builds the notification stream that retryWhen reads, error by error, to decide whether to
 * resubscribe after a delay or give up.
 */
package me.torvivik.android.lib.retry;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import me.torvivik.android.lib.check.CheckTransformers;

/**
 * For retryWhen: resubscribes after a fixed delay, at most maxRetries times per subscription. An
 * error result from the server (a failed check) is passed on at once, since asking again would
 * give the same answer.
 */
public class DelayRetry implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final long delayMillis;

    public DelayRetry(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // The counter lives in a one-element array so the inner function can change it; each call
        // of apply creates a new one.
        final int[] retries = {0};
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable t) {
                // The type test comes first, so a CheckException does not use up a retry. With
                // maxRetries 2, the first and second errors wait; the third raises the count to 3
                // and is passed on. With 0, nothing is retried.
                if (t instanceof CheckTransformers.CheckException || ++retries[0] > maxRetries) {
                    return Observable.error(t);
                }
                // The timer's single emission after delayMillis is what makes retryWhen
                // resubscribe.
                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
            }
        });
    }
}
