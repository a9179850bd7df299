/*
 * Tests call these helpers to clear the cached instances of storage managers, so each test builds
 * new ones in Robolectric's fresh data directory. resetStorage passes the fixed list of manager
 * classes to resetSingletons. resetSingletons uses reflection to null each class's self-typed
 * static fields.
 */
package com.miveren.qixin.storage;

import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.ChatPubsubContentDBManager;
import com.miveren.qixin.storage.db.manager.ChatShareContentDBManager;
import com.miveren.qixin.storage.db.manager.ChatTextContentDBManager;
import com.miveren.qixin.storage.db.manager.ChatVcardContentDBManager;
import com.miveren.qixin.storage.db.manager.DefaultDepartmentsDBManager;
import com.miveren.qixin.storage.db.manager.DepartmentsDBManager;
import com.miveren.qixin.storage.db.manager.FileDBManager;
import com.miveren.qixin.storage.db.manager.FileTransferConfigDBManager;
import com.miveren.qixin.storage.db.manager.GroupInfoDBManager;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;
import com.miveren.qixin.storage.db.manager.MySubAppDBManager;
import com.miveren.qixin.storage.db.manager.NewFriendsDBManager;
import com.miveren.qixin.storage.db.manager.PubSubAttListDBManager;
import com.miveren.qixin.storage.db.manager.PubSubEntityDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.storage.db.manager.RosterDBManager;
import com.miveren.qixin.storage.db.manager.UserMultiCompanyDBManager;
import com.miveren.qixin.storage.provider.ContentHelper;
import com.miveren.qixin.subapps.TODO.db.MissionDBManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBHelper;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailAttachManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The DB managers keep their first instance (and its database) in a static field; Robolectric gives
 * every test a new app data directory, so each test starts with fresh managers.
 */
public final class StorageTestSupport {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private StorageTestSupport() {
    }

    /**
     * Resets every storage manager; call it in @Before of a test that reaches the database.
     */
    public static void resetStorage() {
        // A listed class with no matching field is passed over silently, so adding a manager here
        // costs nothing if it caches its instance some other way.
        resetSingletons(BaseChatMsgDBManager.class, ChatPubsubContentDBManager.class, ChatShareContentDBManager.class,
                ChatTextContentDBManager.class, ChatVcardContentDBManager.class, DefaultDepartmentsDBManager.class,
                DepartmentsDBManager.class, FileDBManager.class, FileTransferConfigDBManager.class,
                GroupInfoDBManager.class, MsgNotificationDBManager.class, MySubAppDBManager.class,
                NewFriendsDBManager.class, PubSubAttListDBManager.class, PubSubEntityDBManager.class,
                RecentMsgDBManager.class, RosterDBManager.class, UserMultiCompanyDBManager.class,
                ContentHelper.class, MissionDBManager.class, RMDBHelper.class, RMDBMailInfoManager.class,
                RMDBMailAttachManager.class);
    }

    /**
     * A field is cleared only if it is static, not final and declared with exactly the class's own
     * type. An instance cached in a field typed as a supertype or interface is left alone.
     * getDeclaredFields skips inherited fields, so a cache held in a superclass is not reset
     * either.
     */
    public static void resetSingletons(Class<?>... classes) {
        try {
            for (Class<?> cls : classes) {
                for (Field field : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() == cls) {
                        // Without this, set would throw on a private field.
                        field.setAccessible(true);
                        // A static field takes null as its receiver, and the second null clears
                        // the cached instance.
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapping in an unchecked exception lets @Before methods call this without a throws
            // clause. The first failure stops the loop, so classes later in the list stay unreset.
            throw new IllegalStateException(e);
        }
    }
}
