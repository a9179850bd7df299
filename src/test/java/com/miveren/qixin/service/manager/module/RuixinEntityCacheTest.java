/*
 * Exercises two caching layers over Item. The first is a RuixinEntityModuleManager subclass whose
 * loader reads a map named table and fetches from a map named server. The second is
 * RFEntityLoader, which keeps recently loaded entities in memory in front of a DB loader and a
 * server loader. Item counts as expired once it is more than three days old, so the tests seed
 * rows at one day old (fresh) and four days old (expired). The fetched, dbReads and serverReads
 * lists record which keys reached each source, which is how the tests tell a cache hit from a
 * load. Each test builds its own manager or loader, so no state carries over between tests.
 */
package com.miveren.qixin.service.manager.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.miveren.qixin.service.manager.module.strategy.RuixinEntity;
import com.miveren.qixin.service.manager.module.strategy.RuixinEntityLoader;
import com.miveren.qixin.service.service.framework.common.IDBEntityLoader;
import com.miveren.qixin.service.service.framework.common.IEntityLoadCallback;
import com.miveren.qixin.service.service.framework.common.IEntityLoader;
import com.miveren.qixin.service.service.framework.common.RFBaseEntity;
import com.miveren.qixin.service.service.framework.common.RFEntityLoader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The two entity caches: a fresh stored copy is used, an expired one is fetched again (falling
 * back to the stale copy when the fetch fails); the legacy loader's memory cache in front of them.
 */
public class RuixinEntityCacheTest {

    /**
     * One day in milliseconds (86,400,000). Ages in the tests are whole multiples of it, so they
     * fall clearly on one side of the three-day expiry or the other.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * Entity type accepted by both cache layers. name shows which source supplied a value, and
     * updated is its update time in epoch milliseconds.
     */
    static class Item implements RuixinEntity, RFBaseEntity {
        final String name;
        final long updated;

        Item(String name, long updated) {
            this.name = name;
            this.updated = updated;
        }

        @Override
        public Date lastUpdateTime() {
            return new Date(updated);
        }

        @Override
        public boolean isExpired() {
            // Strictly more than three days counts as expired. An item four days old gives 4 days
            // > 3 days, so true; one day old gives false. The check reads the clock at call time.
            return System.currentTimeMillis() - updated > 3 * DAY;
        }

        @Override
        public boolean shouldUpdateDB() {
            // Answers true for every item.
            return true;
        }
    }

    /** A module manager over a table and a server, both maps; counts the server fetches. */
    static class ItemManager extends RuixinEntityModuleManager<Item> {
        /**
         * table is the local store read by queryDB and written by saveDB, server answers query,
         * and fetched lists each key sent to query in call order.
         */
        final Map<String, Item> table = new HashMap<>();
        final Map<String, Item> server = new HashMap<>();
        final List<String> fetched = new ArrayList<>();

        @Override
        protected RuixinEntityLoader<Item> generateEntityLoader() {
            return new RuixinEntityLoader<Item>() {
                @Override
                public Item queryDB(String id) {
                    return table.get(id);
                }

                @Override
                public Item query(String id) {
                    // The key is recorded before the lookup, so a fetch that finds nothing still
                    // appears in fetched, as it does for c.
                    fetched.add(id);
                    return server.get(id);
                }

                @Override
                public boolean saveDB(String id, Item object) {
                    table.put(id, object);
                    // Writes the fetched copy over the stored one and reports success; the test
                    // later checks that the table now holds the server copy of b.
                    return true;
                }
            };
        }
    }

    @Test
    public void freshCopyIsUsedAndExpiredOneIsFetchedAgain() {
        ItemManager manager = new ItemManager();
        long now = System.currentTimeMillis();
        Item fresh = new Item("fresh", now - DAY);
        manager.table.put("a", fresh);
        manager.table.put("b", new Item("stale", now - 4 * DAY));
        manager.server.put("b", new Item("server", now));
        manager.table.put("c", new Item("stale c", now - 4 * DAY));

        // a is one day old, so the stored object itself comes back with no fetch; assertSame
        // checks identity, not just equal content.
        assertSame(fresh, manager.query("a"));
        // b is four days old, so it is fetched; blockingFirst waits for the first emitted item,
        // which must be the server copy.
        assertEquals("server", manager.rxQuery("b").blockingFirst().name);
        assertEquals("server", manager.table.get("b").name);
        // c is expired but server has no c, so the failed fetch falls back to the stale stored
        // copy.
        assertEquals("stale c", manager.query("c").name);
        // Only the two expired keys reached the server, in query order; a never did.
        assertEquals(List.of("b", "c"), manager.fetched);
    }

    @Test
    public void asyncQueryAnswersWithTheStaleCopyThenTheFetchedOne() throws Exception {
        ItemManager manager = new ItemManager();
        manager.table.put("b", new Item("stale", System.currentTimeMillis() - 4 * DAY));
        manager.server.put("b", new Item("server", System.currentTimeMillis()));
        List<String> answers = new CopyOnWriteArrayList<>();

        // b is expired, so the callback is expected to fire twice: first with the stale stored
        // copy, then with the server copy.
        manager.asyncQuery("b", item -> answers.add(item.name));
        // none is in neither map, so the callback receives null; String.valueOf turns it into the
        // text null instead of throwing.
        manager.asyncQuery("none", item -> answers.add(String.valueOf(item)));

        // Answers may arrive on other threads, hence the CopyOnWriteArrayList and this poll, which
        // waits up to 5 seconds for three answers. The assertion also fixes their order.
        long end = System.currentTimeMillis() + 5000;
        while (answers.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(List.of("stale", "server", "null"), answers);
    }

    @Test
    public void legacyLoaderKeepsRecentEntitiesInMemoryAndSurvivesEviction() throws Exception {
        Map<String, Item> table = new HashMap<>();
        List<String> dbReads = new ArrayList<>();
        List<String> serverReads = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Sixty fresh rows, k0 to k59, which is more than the 50 slots the later loop fills, so
        // loading them all forces older entries out of memory.
        for (int i = 0; i < 60; i++) {
            table.put("k" + i, new Item("db" + i, now));
        }
        table.put("old", new Item("db old", now - 4 * DAY));
        RFEntityLoader<String, Item> loader = new RFEntityLoader<>();
        loader.init(new IDBEntityLoader<String, Item>() {
            @Override
            public void updateEntity(String key, Item value) {
                table.put(key, value);
            }

            @Override
            protected long getUpdateDate(String key, Item value) {
                return value.updated;
            }

            @Override
            public Item loadByKey(String key) {
                dbReads.add(key);
                return table.get(key);
            }

            // Left empty; only the synchronous loadByKey is exercised.
            @Override
            public void LoadByKeyAsync(String key, IEntityLoadCallback<String, Item> callback) {
            }
        }, new IEntityLoader<String, Item>() {
            @Override
            public Item loadByKey(String key) {
                serverReads.add(key);
                // Each server read builds a new item named after the key, so a name starting with
                // "server " shows the value came from this loader.
                return new Item("server " + key, System.currentTimeMillis());
            }

            @Override
            public void LoadByKeyAsync(String key, IEntityLoadCallback<String, Item> callback) {
            }
        });

        assertEquals("db0", loader.loadByKey("k0").name);
        // The second load of k0 is answered from memory, so dbReads holds k0 only once.
        assertEquals("db0", loader.loadByKey("k0").name);
        assertEquals(List.of("k0"), dbReads);
        // The old row is four days old, so the loader answers with the server item and writes it
        // back through updateEntity, which the table check confirms.
        assertEquals("server old", loader.loadByKey("old").name);
        assertEquals("server old", table.get("old").name);

        // fill the 50 slots, drop one through updateCache, then keep adding
        for (int i = 1; i < 50; i++) {
            loader.loadByKey("k" + i);
        }
        // After updateCache on k10, the next load of k10 is expected to read the DB once and still
        // answer with the server item.
        loader.updateCache("k10");
        // Ten more distinct keys after the first 50, so earlier entries must make room; each key
        // still loads its own DB value.
        for (int i = 50; i < 60; i++) {
            assertEquals("db" + i, loader.loadByKey("k" + i).name);
        }
        // Cleared so that only the reads from here on are counted.
        dbReads.clear();
        assertEquals("server k10", loader.loadByKey("k10").name);
        // k59 was loaded last and is answered from memory, which is why dbReads ends up holding
        // k10 alone.
        assertEquals("db59", loader.loadByKey("k59").name);
        assertEquals(List.of("k10"), dbReads);
    }
}
