/*
 * Checks two event carriers. DBChangeEvent is sent through DBEventBusManager, which routes by
 * entity class, and PubSubChatEventBus is posted on the default EventBus. Subscriber records every
 * event it gets in arrival order, so the tests assert on count, order and content. Both tests
 * unregister in finally, so a failed assertion leaves no subscriber registered.
 */
package com.miveren.qixin.module.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Event carriers posted the way their users post them reach subscribers. */
@RunWith(RobolectricTestRunner.class)
public class EventBusCarriersTest {

    public static class Subscriber {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onDb(DBEventBusManager.DBChangeEvent<?> event) {
            received.add(event);
        }

        @Subscribe
        public void onPubSub(PubSubChatEventBus<?> event) {
            received.add(event);
        }
    }

    /**
     * EntityA and EntityB are empty and serve only as two distinct classes to route by.
     */
    static class EntityA {
    }

    static class EntityB {
    }

    @Test
    public void dbChangeEventsReachOnlyTheSubscribersOfTheirClass() {
        DBEventBusManager manager = DBEventBusManager.getInstance();
        Subscriber a = new Subscriber();
        manager.registEventBus(EntityA.class, a);
        try {
            EntityA item = new EntityA();
            manager.sendInsertEntityEvent(item);
            // The subscriber is registered for EntityA only, so this EntityB event must not reach
            // it; that is why two events arrive, not three.
            manager.sendDeleteEntityEvent(new EntityB());
            manager.sendChagneAllData(EntityA.class);

            assertEquals(2, a.received.size());
            DBEventBusManager.DBChangeEvent<?> insert = (DBEventBusManager.DBChangeEvent<?>) a.received.get(0);
            assertEquals(DBEventBusManager.DBChangeEvent.DBChangeType.INSERT, insert.type);
            assertSame(item, insert.item);
            assertEquals(DBEventBusManager.DBChangeEvent.DBChangeType.ALLDATA,
                    ((DBEventBusManager.DBChangeEvent<?>) a.received.get(1)).type);
        } finally {
            manager.unregistEventBus(EntityA.class, a);
        }
    }

    @Test
    public void pubSubChatEventReachesDefaultBusSubscriber() {
        Subscriber s = new Subscriber();
        EventBus.getDefault().register(s);
        try {
            ChatEvent<Long> event = new ChatEvent<>(ChatActionType.ADD, -1);
            // The third constructor argument comes back from getMessageTableid, as the 7L
            // assertion shows.
            EventBus.getDefault().post(new PubSubChatEventBus<>(EventType.SUCCESS, event, 7L));
            PubSubChatEventBus<?> got = (PubSubChatEventBus<?>) s.received.get(0);
            assertEquals(ChatActionType.ADD, got.getEvent().getActionType());
            assertEquals(7L, got.getMessageTableid());
        } finally {
            EventBus.getDefault().unregister(s);
        }
    }
}
