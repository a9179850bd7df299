/*
 * Manages this client's membership in one channel over the shared socket: join, leave, periodic
 * ping, talk-type update and a method-16 URL request. Each sender fetches the current socket from
 * the BinClient singleton, builds a request with a method byte and an event header, and sends it
 * only if the socket is connected. Outcomes return through the BaseBroker callbacks: method-16
 * requests are recognised first by method, and all others are dispatched on the event number. A
 * successful join starts a Timer that pings every ten seconds. Consecutive ping failures are
 * counted, and past the limit a connection-failure broadcast goes out and the pings stop. The join
 * response's user list is parsed and handed to the OnJoinedListener. keepAlive and updateTalkType
 * reuse the channelId stored by join, so join must run first.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import android.os.Bundle;
import android.text.TextUtils;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.json.module.User;
import com.belraren.blink.engine.binstack.util.BlinkSessionManager;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.context.BlinkContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelBroker extends BaseBroker {

    public static String TAG = "ChannelBroker";

    /**
     * Values placed in the event header; getEvent reads them back in the callbacks to choose the
     * matching case.
     */
    public static final int EVENT_GET = 1;
    public static final int EVENT_LEAVE = 2;
    public static final int EVENT_PING = 3;

    public static final int EVENT_JOIN = 4;
    public static final int EVENT_UPDATE_TALKTYPE = 5;

    /**
     * Used as both the initial delay and the period, so the first ping goes out 10 000 ms after a
     * successful join and then every 10 000 ms.
     */
    private static final long KEEP_USER_ALIVE_PERIOD = 10 * 1000;


    private BinSocket _socket;
    /**
     * Null whenever no keep-alive is running; only changed inside the synchronized start and exit
     * methods.
     */
    private Timer keepAliveTimer = null;

    /**
     * Counts consecutive ping failures; every read-modify-write happens under this object's lock
     * because the Timer thread and the response callbacks both touch it.
     */
    private int keepAliveFailedTimes = 0;

    /**
     * Set by join and read by keepAlive and updateTalkType; leave and getEWBURL take their own id
     * instead.
     */
    String channelId;

    public void join(String blinkUserId, String channelId, int maxPort, String media) {
        // Reset on every join, so ping failures from an earlier session do not count toward the
        // limit.
        synchronized (this) {
            keepAliveFailedTimes = 0;
        }
        this.channelId = channelId;
        FinLog.i(TAG, "ChannelBroker.join");
        _socket = BinClient.getInstance().getSocket();
        BinRequest request = BaseBroker.getRequest((byte) 3,
                EVENT_JOIN);

        // header 18 carries the channel id
        BaseBroker.addHeader(request, (byte) 18, channelId);
        /**
         * Observer user type is 2, others 1
         */
        int userType = BlinkContext.ConfigParameter.userType
                == BlinkEngine.UserType.Blink_User_Observer ? 2 : 1;
        // The int userType widens to long and selects the long overload of addHeader; the same
        // happens for maxPort and the 0/1 value below.
        BaseBroker.addHeader(request, (byte) 10, userType);

        String UUID = BlinkSessionManager.getInstance().getString("blink_uuid");
        BaseBroker.addHeader(request, (byte) 20, UUID);
        BaseBroker.addHeader(request, (byte) 21, 2L);

        // The media argument is sent only when hasMediaId is set and is ignored otherwise.
        if (BlinkContext.ConfigParameter.hasMediaId)
            BaseBroker.addHeader(request, (byte) 32, media);
        BaseBroker.addHeader(request, (byte) 19, maxPort);
        BaseBroker.addHeader(request, (byte) 22, BlinkContext.ConfigParameter.isAudioOnly ? 0 : 1);

        BaseBroker.addBody(request, new BinBody(blinkUserId));

        // Sends through the socket's transaction manager rather than BaseBroker.sendRequest, so a
        // connected socket is required. When it is missing, no callback will ever come, so the
        // failure is broadcast here at once.
        if (_socket != null && _socket.isConnected()) {
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        } else {
            BlinkContext.getInstance().getBroadcast().sendBroadcast("event_connection_failed", 1048580);
            FinLog.e("broker init error client == null. sendRequest: EVENT_JOIN");
        }

    }

    public void leave(String channelId) {
        // The ping timer is stopped before the leave request is built, and even when the socket
        // turns out to be disconnected, so no ping follows the leave.
        exitScheduleKeepAlive();

        FinLog.i(TAG, "ChannelBroker.leave");
        _socket = BinClient.getInstance().getSocket();
        BinRequest request = BaseBroker.getRequest((byte) 3,
                EVENT_LEAVE);

        BaseBroker.addHeader(request, (byte) 18, channelId);

        if (_socket != null && _socket.isConnected()) {
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        } else {
            FinLog.e("broker init error client == null. sendRequest: leave");
        }

    }

    public void getEWBURL(String channelId) {
        FinLog.i(TAG, "ChannelBroker.getEWBURL");
        _socket = BinClient.getInstance().getSocket();
        // This request uses method 16; the callbacks test for that method before looking at the
        // event, so EVENT_GET never reaches their switches.
        BinRequest request = BaseBroker.getRequest((byte) 16,
                EVENT_GET);

        BaseBroker.addHeader(request, (byte) 18, channelId);
        if (_socket != null && _socket.isConnected()) {
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        } else {
            FinLog.e("broker init error client == null. sendRequest: getEWBURL");
        }

    }

    public void keepAlive() {
        FinLog.i(TAG, "ChannelBroker.keepAlive");
        _socket = BinClient.getInstance().getSocket();
        BinRequest request = BaseBroker.getRequest((byte) 3,
                EVENT_PING);
        BaseBroker.addHeader(request, (byte) 18, channelId);

        if (_socket != null && _socket.isConnected()) {
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        } else {
            FinLog.e("broker init error client == null. sendRequest: EVENT_PING times== " + keepAliveFailedTimes);
            // A missing or disconnected socket counts as a ping failure, the same as a non-OK
            // response.
            keepAliveFailed();
        }
    }

    /**
     * The check comes before the increment, so the limit trips on the fifth consecutive failure:
     * the counter is 4 on that call, 4 > 3 broadcasts and stops the timer, and the counter ends at
     * 5.
     */
    private synchronized void keepAliveFailed() {
        if (keepAliveFailedTimes > 3) {
            BlinkContext.getInstance().getBroadcast().sendBroadcast("event_connection_failed", 1048580);
            exitScheduleKeepAlive();
        }

        keepAliveFailedTimes++;
    }


    @Override
    public void onRespNotOk(byte failType, final BinTransaction transaction) {
        // Every failure of a method-16 request, whatever its failure type, ends in the same
        // event_get_ewb broadcast.
        if (transaction.request().isMethod((byte) 16)) {
            FinLog.e(TAG, "get EWB url failed: " + failType);
            BlinkContext.getInstance()
                    .getBroadcast().sendBroadcast("event_get_ewb", 1048580);
            return;
        }
        // Events without a case, including NONE_EVENT, produce no broadcast and no log.
        switch (getEvent(transaction)) {
            case EVENT_LEAVE:
                FinLog.e(TAG, "channel broker onRespNotOk:  EVENT_LEAVE     \nfailedType:   " + failType);
                BlinkContext.getInstance()
                        .getBroadcast().sendBroadcast("event_leave_channel", 1048580);

                break;
            case EVENT_PING:
                FinLog.e(TAG, "channel broker onRespNotOk:  EVENT_PING  "
                        + "times==" + keepAliveFailedTimes + "\n"
                        + " failedType:   " + failType);
                keepAliveFailed();
                break;
            case EVENT_JOIN:
                FinLog.e(TAG, "channel broker onRespNotOk: EVENT_JOIN     \nfailedType:  " + failType);
                BlinkContext.getInstance()
                        .getBroadcast().sendBroadcast("event_connection_failed", 1048580);
                break;
            case EVENT_UPDATE_TALKTYPE:
                FinLog.d("xxxxxx updateType OnResponse Not OK !!!!!" + "FailType : " + failType);
                break;
        }

    }

    @Override
    public void onResponseOk(final BinTransaction transaction, BinResponse response) {
        if (transaction.request().isMethod((byte) 16)) {
            /**********************************************************
             * get EWB url
             **********************************************************/
            Bundle bundle = new Bundle();
            // The URL is the first body's text, passed to listeners in a Bundle under "key".
            bundle.putString("key", response.getBody().getString());
            FinLog.i(TAG, "get EWB url successfully: " + response.getBody().getString());
            BlinkContext.getInstance().getBroadcast()
                    .sendBroadcast("event_get_ewb", 1048579, bundle);
            return;
        }
        switch (getEvent(transaction)) {
            case EVENT_LEAVE:
                FinLog.i(TAG, "leave channel successfully");
                BlinkContext.getInstance()
                        .getBroadcast().sendBroadcast("event_leave_channel", 1048579);
                break;
            case EVENT_PING:
                // A successful ping resets the counter, so only unbroken runs of failures reach
                // the limit in keepAliveFailed.
                synchronized (this) {
                    keepAliveFailedTimes = 0;
                }
                FinLog.i(TAG, "channel ping!!");
                break;
            case EVENT_JOIN:
                FinLog.i(TAG, "join channel successfully!");
                // Pings start only once the server has accepted the join; the join broadcast goes
                // out before the user list is parsed.
                startScheduleKeepAlive();
                BlinkContext.getInstance()
                        .getBroadcast().sendBroadcast("event_join_channel", 1048579);
                try {
                    String body = "";
                    // With exactly two bodies the user list is read from the second one; any other
                    // count uses the first body.
                    if (response.getBodys().size() == 2) {
                        BinBody binBody = (BinBody) response.getBodys().get(1);
                        body = binBody.getString();
                    } else {
                        body = response.getBody().getString();
                    }
                    FinLog.d(TAG, "body-----" + body);
                    // An empty body skips the listener entirely. A parse error inside the loop is
                    // swallowed, and the listener then gets only the users parsed before the bad
                    // entry.
                    if (!TextUtils.isEmpty(body)) {
                        List<User> userArr = new ArrayList<User>();
                        try {
                            JSONArray userJsonArr = new JSONArray(body);
                            // For the body "[]", isNull(0) is true, so the listener receives an
                            // empty list. For [{"userId":"a","type":1}] it receives one User with
                            // talktype defaulting to 1.
                            if (!userJsonArr.isNull(0)) {
                                for (int i = 0; i < userJsonArr.length(); i++) {
                                    User user = new User();
                                    JSONObject userJson = userJsonArr.getJSONObject(i);
                                    user.userId = userJson.getString("userId");
                                    user.type = userJson.getLong("type");
                                    // A default of 1 applies when the JSON entry has no talktype
                                    // field.
                                    user.talktype = 1L;
                                    if (userJson.has("talktype")) {
                                        user.talktype = userJson.getLong("talktype");
                                    }
                                    userArr.add(user);
                                    FinLog.d(TAG, "userId-----" + user.userId + "  type----" + user.type + " talktype---- " + user.talktype);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (onJoinedListener != null) {
                            onJoinedListener.succeed(userArr);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EVENT_UPDATE_TALKTYPE:
                FinLog.d("xxxxxx updateType OnResponse OK !");
                break;
        }
    }



    private synchronized void startScheduleKeepAlive() {
        try {
            // An existing Timer is cancelled first, so a second successful join without leave
            // keeps a single ping task.
            exitScheduleKeepAlive();
            keepAliveTimer = new Timer();
            keepAliveTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread every period until
                    // exitScheduleKeepAlive cancels it.
                    keepAlive();
                }
            }, KEEP_USER_ALIVE_PERIOD, KEEP_USER_ALIVE_PERIOD);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: with no timer it returns at once. The field is cleared because a
     * cancelled java.util.Timer cannot schedule new tasks, so the next start must create a fresh
     * one.
     */
    private synchronized void exitScheduleKeepAlive() {
        if (keepAliveTimer == null) {
            return;
        }
        keepAliveTimer.cancel();
        keepAliveTimer = null;
    }

    //--------------join handle listener-------------
    public interface OnJoinedListener {
        void succeed(List<User> Arr);
    }

    /**
     * Stays null unless set, in which case a successful join parses the users but delivers them to
     * no one.
     */
    private OnJoinedListener onJoinedListener;

    public void setOnJoinedListener(OnJoinedListener onJoinedListener) {
        this.onJoinedListener = onJoinedListener;
    }

    /**
     * 更新talktype
     */
    public void updateTalkType() {
        // The socket is fetched anew on each call, and the request targets the channelId from the
        // last join; header 22 follows the same rule as in join, 0 when audio-only and 1
        // otherwise.
        _socket = BinClient.getInstance().getSocket();
        FinLog.i(TAG, "xxxxxx ChannelBroker  updateTalkType: " + (!BlinkContext.ConfigParameter.isAudioOnly ? 1 : 0));
        BinRequest request = BaseBroker.getRequest((byte) 3,
                EVENT_UPDATE_TALKTYPE);
        BaseBroker.addHeader(request, (byte) 22, BlinkContext.ConfigParameter.isAudioOnly ? 0 : 1);
        BaseBroker.addHeader(request, (byte) 18, channelId);

        if (_socket != null && _socket.isConnected()) {
            BinTransaction transaction = _socket.getManager().create(request, this);
            transaction.sendRequest();
        } else {
            FinLog.e("broker init error client == null. sendRequest: updateTalkType");
        }
    }
}
