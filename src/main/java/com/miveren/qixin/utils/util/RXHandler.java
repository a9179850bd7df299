/*
 * Coalesces bursts of events sent from any thread into single calls on a caller-supplied executor.
 * bind must come before sendEvent, because the subject keeps no events for later subscribers.
 */
package com.miveren.qixin.utils.util;

import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 事件合并处理：sendEvent 的事件在 debounce 毫秒内无新事件时，才在绑定的线程池上处理最后一个。
 */
public class RXHandler<E> {

    private final int debounce;
    private final Subject<E> subject = PublishSubject.<E>create().toSerialized();
    private Disposable disposable;

    public RXHandler(int debounceMillis) {
        this.debounce = debounceMillis;
    }

    /**
     * Calling bind again disposes the previous subscription, so only the newest consumer receives
     * events.
     */
    public synchronized void bind(ExecutorService executor, Consumer<E> consumer) {
        if (disposable != null) {
            disposable.dispose();
        }
        // With 300 ms and events at 0, 100 and 200 ms, the consumer gets only the third, about 500
        // ms after the first. If the consumer throws, the error is logged and the subscription
        // ends until bind is called again.
        disposable = subject.debounce(debounce, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.from(executor))
                .subscribe(consumer, e -> LogUtils.e("RXHandler", e));
    }

    public void sendEvent(E event) {
        subject.onNext(event);
    }
}
