/*
 * Moves dispatch off the caller's thread. dispatch only queues the message, and a single
 * background thread takes messages in arrival order and hands each one to a cached thread pool
 * that runs the parent's synchronous fan-out. Because each message becomes its own pool task,
 * listeners can receive several messages at once and in a different order than they were queued.
 */
package com.miveren.qixin.service.im.engine.impl;

import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiDispatcher<T> extends Dispatcher<T> {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private ExecutorService pool;
    private LinkedBlockingDeque<T> messages;

    public MultiDispatcher() {
        super();
        pool = Executors.newCachedThreadPool();
        messages = new LinkedBlockingDeque<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // take() blocks until a message is queued, so the loop waits instead of
                        // spinning.
                        final T msg = messages.take();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                MultiDispatcher.super.dispatch(msg);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void dispatch(T message) {
        messages.add(message);
    }
}
