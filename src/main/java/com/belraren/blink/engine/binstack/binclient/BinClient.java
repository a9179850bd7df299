/*
 * Holds the single process-wide connection to the signalling server and hands out transactions
 * bound to it. connect replaces any current socket and publishes the new one only after it has
 * connected. createTransaction binds each transaction to whichever socket is current at that
 * moment.
 */
package com.belraren.blink.engine.binstack.binclient;

import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.BinTransactionEvent;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;

import java.io.IOException;

/**
 * The engine's one connection to the signalling server, shared by the brokers.
 */
public class BinClient {

    private static final BinClient instance = new BinClient();

    private volatile BinSocket socket;

    public static BinClient getInstance() {
        return instance;
    }

    /**
     * The old socket is closed first, so if the new connect throws, the field stays null rather
     * than pointing at a closed socket.
     */
    public synchronized void connect(String host, int port) throws IOException {
        disconnect();
        BinSocket s = new BinSocket();
        s.connect(host, port);
        socket = s;
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public BinSocket getSocket() {
        return socket;
    }

    /**
     * Reads the volatile field once, so the null check and the use see the same socket. With no
     * socket, the transaction has no manager, so its sendRequest reports onSendFailed at once.
     */
    public BinTransaction createTransaction(BinRequest request, BinTransactionEvent event) {
        BinSocket s = socket;
        return s != null ? s.getManager().create(request, event) : new BinTransaction(null, request, event);
    }
}
