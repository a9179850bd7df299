/*
 * Owns one TCP connection to the signalling server and its length-framed binary messages. connect
 * opens the socket and starts a daemon reader thread. send writes frames under the object lock.
 * The reader parses each incoming frame: responses go to this socket's BinTransactionManager.
 * Anything else is treated as a server request: it is answered OK with the request's sequence and
 * then passed to the listener. When the stream ends or fails, the reader closes the socket, after
 * which isConnected is false and every send throws.
 */
package com.belraren.blink.engine.binstack.binclient.socket;

import com.belraren.blink.engine.binstack.bintransaction.BinTransactionManager;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinMessage;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.util.FinLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The TCP connection to the signalling server. A reader thread hands responses to the transaction
 * manager; requests the server pushes are answered OK and handed to the request listener.
 */
public class BinSocket {

    private static final String TAG = "BinSocket";

    public interface OnRequestListener {
        void onRequest(BinRequest request);
    }

    private final BinTransactionManager manager = new BinTransactionManager(this);
    private volatile Socket socket;
    private DataOutputStream out;
    private volatile OnRequestListener requestListener;

    public void connect(String host, int port) throws IOException {
        Socket s = new Socket(host, port);
        // Frames are small and each write flushes, so Nagle delay is switched off to send them at
        // once.
        s.setTcpNoDelay(true);
        // Socket and output stream are set together under the lock that send also takes, so send
        // never sees one without the other.
        synchronized (this) {
            socket = s;
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        }
        final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        Thread reader = new Thread(() -> readLoop(in), "bin-socket-reader");
        // As a daemon, the reader thread does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public BinTransactionManager getManager() {
        return manager;
    }

    public void setOnRequestListener(OnRequestListener listener) {
        this.requestListener = listener;
    }

    /**
     * Synchronized so frames from callers and the reader's OK replies never interleave their bytes
     * on the stream.
     */
    public synchronized void send(BinMessage message) throws IOException {
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        message.write(out);
    }

    /**
     * Closing the socket makes the reader's blocked read throw, which ends readLoop. The field is
     * not cleared, so isConnected reports false through isClosed.
     */
    public void close() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                FinLog.e(TAG, "close: " + e);
            }
        }
    }

    /**
     * Runs on the reader thread, so response callbacks and the request listener run there too.
     * While a callback is busy, no further frames are read, and pending transactions may reach
     * their timeout meanwhile.
     */
    private void readLoop(DataInputStream in) {
        try {
            while (true) {
                BinMessage message = BinMessage.read(in);
                if (message instanceof BinResponse) {
                    manager.onResponse((BinResponse) message);
                } else {
                    BinRequest request = (BinRequest) message;
                    // The OK reply goes out before the listener runs. If this send throws, the
                    // loop ends and that request never reaches the listener.
                    send(new BinResponse(BinResponse.OK, request));
                    OnRequestListener listener = requestListener;
                    if (listener != null) {
                        listener.onRequest(request);
                    }
                }
            }
        } catch (IOException e) {
            FinLog.i(TAG, "connection closed: " + e);
        } finally {
            close();
        }
    }
}
