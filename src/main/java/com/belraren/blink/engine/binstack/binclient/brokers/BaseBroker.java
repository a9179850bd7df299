/*
 * Provides the shared base for request/response brokers: it turns the three transaction callbacks
 * into two abstract hooks, `onResponseOk` for an OK response and `onRespNotOk` with a failure-type
 * code for everything else. `init` supplies the client and listener. The send methods need a
 * client and do nothing without one. Static helpers build a request with an event header and read
 * headers back with fixed defaults when a header is absent, and `getEvent` recovers the event
 * number that subclasses switch on when a response arrives.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.BinTransactionEvent;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinHeader;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;

public abstract class BaseBroker implements BinTransactionEvent {

    /**
     * Returned by getEvent when the request has no event header; the event constants of the
     * brokers in this package start at 1, so 0 never matches one of their switch cases.
     */
    protected static final int NONE_EVENT = 0;

    protected BaseBrokerListener _listener;
    protected BinClient _client;

    /**
     * Failure codes handed to onRespNotOk: NOT_OK comes from onResponseReceived, SEND_FAILED from
     * onSendFailed and TIME_OUT from onTimeout.
     */
    public static final byte FAILED_TYPE_NOT_OK = 1;
    public static final byte FAILED_TYPE_SEND_FAILED = 2;
    public static final byte FAILED_TYPE_TIME_OUT = 3;
    public static final byte FAILED_TYPE_UNKNOWN = 4;

    /**
     * Replaces both fields as given, null included, whereas setCinClient ignores a null argument
     * and keeps the current client.
     */
    public void init(BinClient client,BaseBrokerListener listener) {
        this._client = client;
        this._listener = listener;
    }

    public void setCinClient(BinClient client) {
        if (client != null) {
            this._client = client;
        }
    }

    @Override
    public void onResponseReceived(BinTransaction transaction) {
        // Only an OK response code reaches onResponseOk; every other code that arrives is reported
        // as FAILED_TYPE_NOT_OK, so subclasses see one failure path for rejections, send failures
        // and timeouts.
        if (transaction.response().isResponseCode(BinResponse.OK)) {
            onResponseOk(transaction, transaction.response());
        } else {
            onRespNotOk(FAILED_TYPE_NOT_OK, transaction);
        }
    }

    @Override
    public void onSendFailed(BinTransaction transaction) {
        onRespNotOk(FAILED_TYPE_SEND_FAILED, transaction);
    }

    @Override
    public void onTimeout(BinTransaction transaction) {
        onRespNotOk(FAILED_TYPE_TIME_OUT, transaction);
    }

    public abstract void onResponseOk(BinTransaction transaction,
                                      BinResponse response);

    public abstract void onRespNotOk(byte failedType,
                                     BinTransaction transaction);

    /**
     * Passes null as the event handler, so none of this broker's callbacks run for this
     * transaction and its outcome is never observed here.
     */
    public void sendRequestWithoutEvent(BinRequest request) {
        if (_client != null) {
            BinTransaction transaction = _client.createTransaction(request, null);
            transaction.sendRequest();
        }
    }

    /**
     * Registers this broker as the handler, so the result comes back through onResponseReceived,
     * onSendFailed or onTimeout above.
     */
    public void sendRequest(BinRequest request) {
        if (_client != null) {
            BinTransaction transaction = _client.createTransaction(request, this);
            transaction.sendRequest();
        }
    }

    public void sendRequestWithObj(BinRequest request,Object stateObject) {
        if (_client != null) {
            BinTransaction transaction = _client.createTransaction(request,
                    this);
            // The state object is attached before sending, so any callback for this transaction
            // can read it back from the transaction.
            transaction.setStateObject(stateObject);
            transaction.sendRequest();
        }
    }

    /**
     * The event is stored as an int64 header value; getEvent reads it back to pick the case, e.g.
     * getRequest((byte) 3, 4) later yields getEvent == 4.
     */
    public static BinRequest getRequest(byte method, long event) {
        BinRequest req = new BinRequest(method);
        req.addHeader(new BinHeader(BinRequest.HEADER_EVENT,
                event));
        return req;
    }

    protected interface BaseBrokerListener {

    }

    public static void addHeader(BinMessage req, byte header_e_type, String str) {
        req.addHeader(new BinHeader(header_e_type, str));
    }

    public static void addHeader(BinMessage req, byte header_e_type, byte[] str) {
        req.addHeader(new BinHeader(header_e_type, str));
    }
    public static void addHeader(BinMessage req, byte header_e_type, long value) {
        req.addHeader(new BinHeader(header_e_type, value));
    }
    public static void addBody(BinMessage req, byte[] bytes) {
        req.addBody(bytes);
    }
    public static void addBody(BinMessage req, BinBody body) {
        req.addBody(body);
    }

    /**
     * Returns the header's raw bytes, or null when the header is absent.
     */
    public byte[] getValue(BinMessage req, byte header_e_type) {
        if (req.containsHeader(header_e_type)) {
            return req.getHeader(header_e_type).getValue();
        }
        return null;
    }

    /**
     * Returns 0 when the header is absent, so a header that really holds 0 cannot be told apart
     * from a missing one.
     */
    public static long getLong(BinMessage req, byte header_t_type_source_vid) {
        if (req.containsHeader(header_t_type_source_vid)) {
            return req.getHeader(header_t_type_source_vid).getInt64();
        }
        return 0L;
    }

    public static String getString(BinMessage req, byte header_e_type) {
        if (req.containsHeader(header_e_type)) {
            return req.getHeader(header_e_type).getString();
        }
        return null;
    }

    /**
     * Reads the request's Event header and narrows the int64 to int; without one it returns
     * NONE_EVENT, which falls through every subclass switch.
     */
    public int getEvent(BinTransaction transaction) {
        if (transaction.request().Event != null) {
            return (int) transaction.request().Event.getInt64();
        }
        return NONE_EVENT;
    }

    /**
     * Yields the first response body as text, or null when there is no response or no body.
     */
    public static String getErrMsg(BinTransaction transaction) {
        if (transaction.response() != null && transaction.response().getBody() != null) {
            return transaction.response().getBody().getString();
        }
        return null;
    }

}
