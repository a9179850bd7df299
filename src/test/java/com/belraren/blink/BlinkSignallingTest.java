/*
 * Runs a local BlinkSignalServer and drives channel signalling against it from two members: alice
 * on the shared BinClient singleton and bob on a separate BinSocket. Before each test, setUp
 * registers a receiver that records channel broadcasts as "action:code" strings, connects both
 * members and has bob join the channel, so alice's joins always meet one existing member. Requests
 * the server pushes are collected per member in toAlice and toBob. Tests poll these lists and the
 * server's state with await rather than asserting at once.
 */
package com.belraren.blink;

import static com.miveren.qixin.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.brokers.BaseBroker;
import com.belraren.blink.engine.binstack.binclient.brokers.ChannelBroker;
import com.belraren.blink.engine.binstack.binclient.brokers.ChannelNotifyBroker;
import com.belraren.blink.engine.binstack.binclient.brokers.ExchangeBroker;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.json.module.User;
import com.belraren.blink.engine.context.BlinkContext;
import com.belraren.blink.server.BlinkSignalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BlinkSignallingTest {

    /**
     * Uses the broker's own channel id, so hand-built requests and broker calls address the same
     * channel.
     */
    private static final String CH = ChannelNotifyBroker.channel_id;

    private BlinkSignalServer server;
    private BinSocket bob;
    /**
     * Copy-on-write lists let callbacks append while await polls them from the test.
     */
    private final List<String> broadcasts = new CopyOnWriteArrayList<>();
    private final List<BinRequest> toBob = new CopyOnWriteArrayList<>();
    private final List<BinRequest> toAlice = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BlinkSignalServer();
        Application app = RuntimeEnvironment.getApplication();
        BlinkContext.getInstance().init(app);
        IntentFilter filter = new IntentFilter();
        for (String a : new String[]{"event_join_channel", "event_leave_channel", "event_connection_failed"}) {
            filter.addAction(a);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_CODE falls back to 0 when it is absent; tests match whole strings such as
                // "event_join_channel:1048579".
                broadcasts.add(intent.getAction() + ":" + intent.getIntExtra(BlinkContext.EXTRA_CODE, 0));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        // Alice is the singleton client that the brokers in the tests send through; its listener
        // collects what the server pushes to her.
        BinClient.getInstance().connect("127.0.0.1", server.getPort());
        BinClient.getInstance().getSocket().setOnRequestListener(toAlice::add);
        // a second member, on its own socket
        bob = new BinSocket();
        bob.connect("127.0.0.1", server.getPort());
        bob.setOnRequestListener(toBob::add);
        // Bob's join is built by hand, with the channel under header key 18 and his user id in the
        // body.
        BinRequest join = BaseBroker.getRequest((byte) 3, ChannelBroker.EVENT_JOIN);
        BaseBroker.addHeader(join, (byte) 18, CH);
        BaseBroker.addBody(join, new BinBody("bob"));
        bob.getManager().create(join, null).sendRequest();
        // Blocks until the server lists bob, so no test starts before he is a member.
        await(() -> server.users(CH).contains("bob"), 5000);
    }

    @After
    public void tearDown() throws Exception {
        // The singleton client outlives each test, so it is disconnected here and the next setUp
        // connects it afresh.
        BinClient.getInstance().disconnect();
        bob.close();
        server.close();
    }

    /**
     * Walks alice through join, keep-alive, join notice, offer/answer exchange, leave notice and
     * leave, and checks each step on the server or on bob's socket.
     */
    @Test
    public void joinPingNotifyExchangeLeave() {
        List<List<User>> joined = new CopyOnWriteArrayList<>();
        ChannelBroker channel = new ChannelBroker();
        channel.setOnJoinedListener(joined::add);
        channel.join("alice", CH, 10, null);
        // Waits for both signs of success. A successful leave carries the same 1048579, while
        // refusals carry 1048580.
        await(() -> broadcasts.contains("event_join_channel:1048579") && !joined.isEmpty(), 5000);
        // The joined callback lists only the other members, here bob alone, while the server now
        // counts two.
        assertEquals(1, joined.get(0).size());
        assertEquals("bob", joined.get(0).get(0).userId);
        assertEquals(2, server.users(CH).size());

        channel.keepAlive();
        // One keepAlive call raises alice's ping count on the server to exactly one.
        await(() -> server.pings(CH, "alice") == 1, 5000);

        ChannelNotifyBroker notify = new ChannelNotifyBroker();
        // Bound to the singleton client, so joined and left go out as alice and reach bob; his
        // first push is this joined event, naming alice under header key 1.
        notify.init(BinClient.getInstance(), null);
        notify.joined();
        await(() -> toBob.size() == 1, 5000);
        assertEquals(ChannelNotifyBroker.EVENT_JOINED, toBob.get(0).Event.getInt64());
        assertEquals("alice", BaseBroker.getString(toBob.get(0), (byte) 1));

        // bob offers through the server, alice answers
        BinRequest offer = new BinRequest((byte) 2);
        // Header 10 carries the exchange type and 18 the channel, with the sender under 1 and the
        // recipient under 2.
        BaseBroker.addHeader(offer, (byte) 10, ExchangeBroker.TYPE_OFFER);
        BaseBroker.addHeader(offer, (byte) 18, CH);
        BaseBroker.addHeader(offer, (byte) 1, "bob");
        BaseBroker.addHeader(offer, (byte) 2, "alice");
        BaseBroker.addBody(offer, "v=0 offer".getBytes());
        bob.getManager().create(offer, null).sendRequest();
        // The server relays the offer to alice, whose socket receives the body intact.
        await(() -> toAlice.size() == 1, 5000);
        assertEquals("v=0 offer", toAlice.get(0).getBody().getString());
        // Arguments follow the offer's order (channel, sender, recipient), so the answer reaches
        // bob as his second push.
        new ExchangeBroker().exchangAnswer(CH, "alice", "bob", "v=0 answer");
        await(() -> toBob.size() == 2, 5000);
        assertEquals(ExchangeBroker.TYPE_ANSWER, BaseBroker.getLong(toBob.get(1), (byte) 10));
        assertEquals("v=0 answer", toBob.get(1).getBody().getString());

        // The left notice is bob's third push, after the joined notice and the answer.
        notify.left();
        await(() -> toBob.size() == 3, 5000);
        assertEquals(ChannelNotifyBroker.EVENT_LEFT, toBob.get(2).Event.getInt64());
        channel.leave(CH);
        await(() -> broadcasts.contains("event_leave_channel:1048579"), 5000);
        // After alice leaves, only bob remains on the server.
        assertEquals(List.of("bob"), server.users(CH));
    }

    /**
     * Each refusal is found by its trace: a log line for the exchange, and a broadcast with code
     * 1048580 for joins and leaves.
     */
    @Test
    public void rejectedRequestsReportFailure() {
        // an offer to a user not in the channel is refused and logged by its type
        new ExchangeBroker().exchangOffer(CH, "bob", "carol", "v=0");
        // ShadowLog keeps Log output by tag, so the refused offer is found by a message naming
        // TYPE_OFFER.
        await(() -> ShadowLog.getLogsForTag("ExchangeBroker").stream()
                .anyMatch(l -> l.msg.contains("onRespNotOk : TYPE_OFFER")), 5000);
        // a join without a user id is refused
        new ChannelBroker().join("", CH, 10, null);
        await(() -> broadcasts.contains("event_connection_failed:1048580"), 5000);
        // leaving a channel one is not in is refused
        new ChannelBroker().leave("other");
        // The leave broadcast carries the failure code, not the 1048579 seen on a successful
        // leave.
        await(() -> broadcasts.contains("event_leave_channel:1048580"), 5000);
        // without a connection join fails at once
        broadcasts.clear();
        // Cuts the singleton's connection so the next join cannot send; tearDown disconnects it
        // again.
        BinClient.getInstance().disconnect();
        new ChannelBroker().join("alice", CH, 10, null);
        await(() -> broadcasts.contains("event_connection_failed:1048580"), 5000);
    }
}
