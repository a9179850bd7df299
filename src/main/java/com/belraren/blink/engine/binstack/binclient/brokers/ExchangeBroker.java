/*
 * Relays offer, answer and candidate payloads from a source to a target within a channel. Each is
 * a method-2 request with its type number in header 10, the channel in 18, the source in 1 and the
 * target in 2, and the text carried as body bytes. The constructor takes the BinClient singleton,
 * so no init call is needed, and the socket is fetched anew for each send, which happens only when
 * it is connected. Failures are logged with the type's name, looked up from header 10 of the
 * failed request.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.util.FinLog;

import java.util.HashMap;

public class ExchangeBroker extends BaseBroker {

    public static final int TYPE_OFFER = 1;
    public static final int TYPE_ANSWER = 2;
    public static final int TYPE_CANDIDATE = 3;

    /**
     * Maps type numbers to names for the failure log only; an unknown number looks up null and
     * prints as "null".
     */
    private static HashMap<Integer,String> types = new HashMap<>();

    static{
        types.clear();
        types.put(TYPE_OFFER,"TYPE_OFFER");
        types.put(TYPE_ANSWER,"TYPE_ANSWER");
        types.put(TYPE_CANDIDATE,"TYPE_CANDIDATE");
    }

    private String TAG = "ExchangeBroker";

    private BinSocket _socket;
    /**
     * Only the client is set here; the listener stays null because init is never called by this
     * class.
     */
    public ExchangeBroker(){
        _client = BinClient.getInstance();
    }

    public void exchangAnswer(String channelId ,String source ,String target,String answer){
        _socket = _client.getSocket();
        BinRequest request = new BinRequest((byte) 2);
        // The int type widens to long and selects the long overload of addHeader, so header 10
        // holds an int64 that getLong reads back in onRespNotOk.
        BaseBroker.addHeader(request,(byte) 10,TYPE_ANSWER);
        BaseBroker.addHeader(request,(byte) 18,channelId);
        BaseBroker.addHeader(request,(byte) 1,source);
        BaseBroker.addHeader(request,(byte) 2,target);

        // String.getBytes() encodes with the platform default charset; a null answer throws
        // NullPointerException here before anything is sent.
        request.addBody(answer.getBytes());

        if(_socket!=null&&_socket.isConnected()) {
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        }else{
            FinLog.e(TAG, "broker init error client == null. sendRequest: exchangAnswer");
        }
    }

    public void exchangOffer(String channelId ,String source ,String target,String offer){
        _socket = _client.getSocket();
        BinRequest request = new BinRequest((byte) 2);
        BaseBroker.addHeader(request,(byte) 10,TYPE_OFFER);
        BaseBroker.addHeader(request,(byte) 18,channelId);
        BaseBroker.addHeader(request,(byte) 1,source);
        BaseBroker.addHeader(request,(byte) 2,target);

        request.addBody(offer.getBytes());

        if(_socket!=null&&_socket.isConnected()) {
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        }else{
            FinLog.e(TAG, "broker init error client == null. sendRequest:  exchangOffer");
        }
    }

    public void exchangCandidate(String channelId ,String source ,String target,String candidate){
        _socket = _client.getSocket();
        BinRequest request = new BinRequest((byte) 2);
        BaseBroker.addHeader(request,(byte) 10,TYPE_CANDIDATE);
        BaseBroker.addHeader(request,(byte) 18,channelId);
        BaseBroker.addHeader(request,(byte) 1,source);
        BaseBroker.addHeader(request,(byte) 2,target);

        request.addBody(candidate.getBytes());


        if(_socket!=null&&_socket.isConnected()) {
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        }else{
            FinLog.e(TAG, "broker init error client == null. sendRequest: exchangCandidate");
        }

    }
    @Override
    public void onRespNotOk(byte failedType, BinTransaction transaction) {
        // the message type is in header 10; exchange requests carry no event header
        int  event = (int) getLong(transaction.request(), (byte) 10);
        FinLog.e(TAG,"ExchangeBroker onRespNotOk : "+types.get(event) + "    failedType="+failedType);

    }

    @Override
    public void onResponseOk(BinTransaction transaction, BinResponse response) {
        getEvent(transaction);
        // A successful exchange only writes this log line; there is no broadcast and no state
        // change.
        FinLog.i(TAG,"ExchangeBroker onResponseOk:  ");

    }
}
