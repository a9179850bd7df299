/*
 * Gives each request on one socket a fresh sequence number and keeps it pending until the matching
 * response arrives or 20 seconds pass. Both outcome paths remove the entry from the concurrent
 * map, and only the one that removes it fires a callback. Each transaction therefore gets at most
 * one of onResponse and onTimeout.
 */
package com.belraren.blink.engine.binstack.bintransaction;

import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.util.FinLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the requests of one socket and matches each response, or a timeout, to its transaction.
 */
public class BinTransactionManager {

    private static final String TAG = "BinTransactionManager";
    private static final long TIMEOUT_MS = 20 * 1000;

    /**
     * One timer thread is shared by every manager, so all timeout callbacks run one after another
     * on that thread.
     */
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "bin-transaction-timeout");
        t.setDaemon(true);
        return t;
    });

    private final BinSocket socket;
    /**
     * Starts at 0, so the first request sent gets sequence 1.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    private final Map<Integer, BinTransaction> pending = new ConcurrentHashMap<>();

    public BinTransactionManager(BinSocket socket) {
        this.socket = socket;
    }

    public BinTransaction create(BinRequest request, BinTransactionEvent event) {
        return new BinTransaction(this, request, event);
    }

    boolean send(BinTransaction transaction) {
        final int seq = sequence.incrementAndGet();
        transaction.request().setSequence(seq);
        // Registered before the write, so a response that arrives before send returns still finds
        // its transaction.
        pending.put(seq, transaction);
        try {
            socket.send(transaction.request());
        } catch (IOException e) {
            FinLog.e(TAG, "send failed: " + e);
            pending.remove(seq);
            return false;
        }
        // If the response already took the entry, this removal returns null and the timeout does
        // nothing.
        timer.schedule(() -> {
            BinTransaction t = pending.remove(seq);
            if (t != null) {
                t.onTimeout();
            }
        }, TIMEOUT_MS, TimeUnit.MILLISECONDS);
        return true;
    }

    /**
     * A late response, one that arrives after the timeout, finds no entry and is only logged.
     */
    public void onResponse(BinResponse response) {
        BinTransaction transaction = pending.remove(response.getSequence());
        if (transaction != null) {
            transaction.onResponse(response);
        } else {
            FinLog.e(TAG, "response without request: " + response.getSequence());
        }
    }
}
