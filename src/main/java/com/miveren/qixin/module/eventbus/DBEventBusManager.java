/*
 * Hands out one greenrobot EventBus per entity class, created lazily and cached by simple name, so
 * change notifications for one entity type reach only subscribers registered for that type. The
 * send methods wrap an item in a DBChangeEvent tagged with the kind of change and post it on the
 * bus for the item's runtime class, so subscribers must register with that same class.
 */
package com.miveren.qixin.module.eventbus;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DBEventBusManager {
    private static DBEventBusManager instance = new DBEventBusManager();

    /**
     * Keyed by getSimpleName, so classes sharing a simple name across packages share one bus.
     */
    private HashMap<String, EventBus> eventBusList = new HashMap<>();

    public static DBEventBusManager getInstance() {
        return instance;
    }

    private DBEventBusManager() {
    }

    public EventBus getEventBus(Class t) {
        EventBus eventBus = eventBusList.get(t.getSimpleName());
        if (eventBus == null) {
            eventBus = newEventBus();
            eventBusList.put(t.getSimpleName(), eventBus);
        }
        return eventBus;
    }

    private EventBus newEventBus() {
        return EventBus.builder().build();
    }

    /**
     * Null items are dropped silently; a subclass instance posts to its own class's bus, not its
     * parent's.
     */
    public <T> void sendUpdateEntityEvent(T item) {
        if (item != null) {
            getEventBus(item.getClass()).post(new DBChangeEvent<T>(DBChangeEvent.DBChangeType.UPDATE, item));
        }
    }

    public <T> void sendAppendEntityEvent(T item) {
        if (item != null) {
            getEventBus(item.getClass()).post(new DBChangeEvent<T>(DBChangeEvent.DBChangeType.APPEND, item));
        }
    }

    public <T> void sendInsertEntityEvent(T item) {
        if (item != null) {
            getEventBus(item.getClass()).post(new DBChangeEvent<T>(DBChangeEvent.DBChangeType.INSERT, item));
        }
    }

    public <T> void sendDeleteEntityEvent(T item) {
        if (item != null) {
            getEventBus(item.getClass()).post(new DBChangeEvent<T>(DBChangeEvent.DBChangeType.DELETE, item));
        }
    }

    /**
     * 当全数据表改变时发送消息
     */
    public <T> void sendChagneAllData(Class t) {
        // Posts with a null item, so ALLDATA handlers must not read item.
        getEventBus(t).post(new DBChangeEvent<T>(DBChangeEvent.DBChangeType.ALLDATA, null));
    }


    /**
     * The isRegistered check makes repeated registration harmless, since greenrobot EventBus
     * throws when a subscriber registers twice.
     */
    public void registEventBus(Class t, Object object) {
        if (!getEventBus(t).isRegistered(object)) {
            getEventBus(t).register(object);
        }
    }

    public void unregistEventBus(Class t, Object object) {
        if (getEventBus(t).isRegistered(object)) {
            getEventBus(t).unregister(object);
        }
    }

    public static final class DBChangeEvent<T> {
        public enum DBChangeType { ALLDATA,INSERT, UPDATE, APPEND, DELETE }
        public DBChangeType type;
        public T item;

        public DBChangeEvent(DBChangeType type, T item) {
            this.type = type;
            this.item = item;
        }
    }
}
