/*
 * Exercises RoomDBEntityLoader end to end for two accounts on one app: save and load by key, the
 * server-fill check, the async load, a full replace and a delete. It checks that the other
 * account's saved room is kept apart. It also checks that saving a room writes its subject into
 * the matching chat row in ChatInfoProvider, which is read back through the content resolver.
 */
package com.miveren.qixin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.miveren.qixin.service.service.framework.common.IEntityLoadCallback;
import com.miveren.qixin.storage.db.RoomDBEntityLoader;
import com.miveren.qixin.storage.db.entity.RoomEntity;
import com.miveren.qixin.storage.provider.ChatInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The entity loaders (RFDBEntityLoader, RoomDBEntityLoader) load and save by key. */
@RunWith(RobolectricTestRunner.class)
public class EntityLoaderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static RoomEntity room(String id, String subject) {
        RoomEntity room = new RoomEntity();
        room.setId(id);
        room.setName(id + "@muc");
        room.setSubject(subject);
        return room;
    }

    @Test
    public void roomsAreSavedAndLoadedByKeyPerAccountAndNameTheChat() {
        // A chat row is inserted first whose entry id equals the room's name, the id plus "@muc"
        // as room() builds it. Saving the room can then write its subject into that row's display
        // name.
        ContentValues chat = new ContentValues();
        chat.put(ChatInfoProvider.Constants.ACCOUNT, "alice");
        chat.put(ChatInfoProvider.Constants.ENTRY_ID, "r1@muc");
        app.getContentResolver().insert(ChatInfoProvider.Constants.URI, chat);
        RoomDBEntityLoader alice = new RoomDBEntityLoader(app, "alice");
        RoomDBEntityLoader bob = new RoomDBEntityLoader(app, "bob");
        // Before any save, loadByKey gives nothing usable, so the loader asks for a server fill.
        assertTrue(alice.shouldFullFillFromServer("r1", alice.loadByKey("r1")));

        // Two saves under one key for the same account leave one row holding the later subject.
        // The other account's save under the same key is stored apart.
        alice.updateEntity("r1", room("r1", "Team"));
        alice.updateEntity("r1", room("r1", "Team A"));
        bob.updateEntity("r1", room("r1", "Bob's"));

        RoomEntity stored = alice.loadByKey("r1");
        assertEquals("Team A", stored.getSubject());
        assertEquals("alice", stored.getAccount());
        assertFalse(alice.shouldFullFillFromServer("r1", stored));
        assertEquals(1, alice.selectAll().size());
        try (Cursor cursor = app.getContentResolver().query(ChatInfoProvider.Constants.URI,
                new String[]{ChatInfoProvider.Constants.DISPLAY_NAME}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Team A", cursor.getString(0));
        }

        // The callback may run off the test thread, so it passes the value back through an
        // AtomicReference.
        AtomicReference<RoomEntity> loaded = new AtomicReference<>();
        alice.LoadByKeyAsync("r1", new IEntityLoadCallback<String, RoomEntity>() {
            @Override
            public void loadFinished(String key, RoomEntity value) {
                loaded.set(value);
            }

            @Override
            public void loadFailed(String key, Exception e) {
            }
        });
        // Polls up to 100 times, running queued main-looper tasks and sleeping 20 ms each time,
        // which gives about two seconds at most. If the load fails or never finishes, loaded stays
        // null and the next line fails.
        for (int i = 0; i < 100 && loaded.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals("Team A", loaded.get().getSubject());

        // cleanAndUpdateAll replaces all of this account's rooms with the given list. r1 is gone
        // and only r2 remains until it is deleted, while the other account's r1 is untouched.
        alice.cleanAndUpdateAll(Arrays.asList(room("r2", "Other")));
        assertNull(alice.loadByKey("r1"));
        alice.deleteEntity("r2");
        assertTrue(alice.selectAll().isEmpty());
        assertEquals("Bob's", bob.loadByKey("r1").getSubject());
    }
}
