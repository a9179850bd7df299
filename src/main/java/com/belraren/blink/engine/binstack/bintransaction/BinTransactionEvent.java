package com.belraren.blink.engine.binstack.bintransaction;

/**
 * Outcome of one request: exactly one of these is called.
 */
public interface BinTransactionEvent {

    void onResponseReceived(BinTransaction transaction);

    void onSendFailed(BinTransaction transaction);

    void onTimeout(BinTransaction transaction);
}
