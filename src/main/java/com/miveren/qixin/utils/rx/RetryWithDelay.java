/*
 * Function for retryWhen that delays each resubscription by a fixed time until the retry budget is
 * spent, then passes the error on.
 */
package com.miveren.qixin.utils.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen 用：出错后延时重试，最多 maxRetries 次，之后把错误传下去。
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Kept on the instance and never reset here, so one instance shared by several subscriptions
     * spends one combined budget.
     */
    private int retryCount = 0;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // With maxRetries 3 and 1000 ms, errors one to three each map to a timer whose
                // single item triggers a resubscription after 1000 ms. The fourth error is
                // re-emitted and ends the stream.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
