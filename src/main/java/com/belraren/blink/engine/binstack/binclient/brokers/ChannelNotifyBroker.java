/*
 * Sends three channel notifications (joined, left and offer request) as method-4 requests, each
 * carrying an event header and the fixed channel_id in header 18. The socket comes from the
 * inherited _client, so init or setCinClient must run before any of these methods. A request goes
 * out only when that socket is connected; otherwise the unsent request is logged as hex. Success
 * and failure both end in the callbacks below, which only read the event number and make no
 * broadcast or state change.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.util.FinLog;

public class ChannelNotifyBroker extends BaseBroker {

    public static final int EVENT_JOINED = 1;
    public static final int EVENT_LEFT = 2;
    public static final int EVENT_OFFER_REQUEST = 3;
    public static final int EVENT_UPDATE_TALKTYPE = 4;
    /**
     * Sent in header 18 by every request of this broker, independent of the channelId that
     * ChannelBroker stores.
     */
    public  static  final  String channel_id = "0058123456";

    private String TAG = "ChannelNotifyBroker";
    private BinSocket _socket;


    public void joined() {
        // Fetched from _client on every call, so a replaced socket is picked up; a null _client
        // throws here before any request is built.
        _socket = _client.getSocket();
        BinRequest request = getRequest((byte) 4,
                EVENT_JOINED);
        addHeader(request, (byte) 18, channel_id);
        if(_socket!=null&&_socket.isConnected()){
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        }else{
            // Logs the hex dump of the request that was not sent.
            FinLog.i(TAG, "broker init error client == null. sendRequest:" + request.toHexString());
        }
    }


    public void left() {
        _socket = _client.getSocket();
        BinRequest request = getRequest((byte) 4,
                EVENT_LEFT);
        addHeader(request, (byte) 18, channel_id);
        if(_socket!=null&&_socket.isConnected()){
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        }else{
            FinLog.i(TAG, "broker init error client == null. sendRequest:" + request.toHexString());
        }
    }


    public void OfferRequest() {
        _socket = _client.getSocket();
        BinRequest request = getRequest((byte) 4,
                EVENT_OFFER_REQUEST);
        addHeader(request, (byte) 18, channel_id);
        if(_socket!=null&&_socket.isConnected()){
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        }else{
            FinLog.i(TAG, "broker init error client == null. sendRequest:" + request.toHexString());
        }
    }


    @Override
    public void onRespNotOk(byte failType, BinTransaction transaction) {
        getEvent(transaction);
    }

    @Override
    public void onResponseOk(BinTransaction transaction, BinResponse response) {
        getEvent(transaction);
    }

}
