/*
 * Pairs one outgoing request with its outcome. sendRequest hands the transaction to its manager.
 * The manager later calls onResponse or onTimeout, on the reader thread or the timeout thread. A
 * send that cannot happen reports onSendFailed on the caller's thread.
 */
package com.belraren.blink.engine.binstack.bintransaction;

import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;

/**
 * One request and its response. Without a manager (no socket) sending fails at once.
 */
public class BinTransaction {

    private final BinTransactionManager manager;
    private final BinRequest request;
    private final BinTransactionEvent event;
    private BinResponse response;
    /**
     * Opaque caller data carried with the transaction, so a callback can read it back through
     * getStateObject.
     */
    private Object stateObject;

    public BinTransaction(BinTransactionManager manager, BinRequest request, BinTransactionEvent event) {
        this.manager = manager;
        this.request = request;
        this.event = event;
    }

    public BinRequest request() {
        return request;
    }

    public BinResponse response() {
        return response;
    }

    public Object getStateObject() {
        return stateObject;
    }

    public void setStateObject(Object stateObject) {
        this.stateObject = stateObject;
    }

    public void sendRequest() {
        // A null manager means no socket existed when the transaction was created. A false result
        // means the write failed. Both report onSendFailed, and only when an event is set.
        if ((manager == null || !manager.send(this)) && event != null) {
            event.onSendFailed(this);
        }
    }

    /**
     * Stores the response before notifying, so the callback can read it through response().
     */
    void onResponse(BinResponse response) {
        this.response = response;
        if (event != null) {
            event.onResponseReceived(this);
        }
    }

    void onTimeout() {
        if (event != null) {
            event.onTimeout(this);
        }
    }
}
