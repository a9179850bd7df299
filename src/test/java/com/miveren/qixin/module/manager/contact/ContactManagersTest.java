/*
 * Robolectric tests that drive the contact-side managers of the shared RuixinInstance against a
 * backend stub started once for the whole class, so server-side changes persist from test to test.
 * Before each test the database manager singletons are reset, the roster, departments and
 * multi-company managers are bound to the IM connection, the main looper is drained, and the login
 * must succeed; after each test the account logs out. Callback-based APIs are turned into plain
 * return values by the result helper, which polls until either a value or an error code arrives.
 * The stub's recorded actions and sent codes let tests check request counts and verification
 * codes.
 */
package com.miveren.qixin.module.manager.contact;

import static com.miveren.qixin.TestSupport.action;
import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Looper;

import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.service.service.aidl.module.contacts.IFriendsManagerListener;
import com.miveren.qixin.storage.StorageTestSupport;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.storage.db.manager.NewFriendsDBManager;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

/**
 * Users, vCards, friends, roster, departments and avatars through RuixinInstance's contact
 * managers, logged in as zhangsan (u1001) against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactManagersTest {

    /**
     * Shared by every test: started in startServer, stopped in stopServer, and read by vcardGets
     * and png.
     */
    private static BackendServer server;

    /**
     * Each test object gets its own field, but all of them come from getInstance, and the managers
     * read below are taken from it.
     */
    private final RuixinInstance instance = RuixinInstance.getInstance();
    private final RuixinAccountManager account = instance.getRuixinAccountManager();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        // the DB managers keep the database of the test that made them: start each test with fresh ones
        for (String name : new String[]{"BaseChatMsg", "Base", "ChatPubsubContent", "ChatShareContent", "ChatTextContent",
                "ChatVcardContent", "DefaultDepartments", "Departments", "File", "FileTransferConfig", "GroupInfo",
                "MsgNotification", "MySubApp", "NewFriends", "PubSubAttList", "PubSubEntity", "RecentMsg", "Roster",
                "UserMultiCompany"}) {
            try {
                // Each entry becomes a class name by adding the package and the "DBManager"
                // suffix, e.g. "Roster" gives
                // com.miveren.qixin.storage.db.manager.RosterDBManager; a misspelled entry fails
                // setup with an unchecked exception instead of being skipped.
                StorageTestSupport.resetSingletons(Class.forName("com.miveren.qixin.storage.db.manager." + name + "DBManager"));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        IRuixinIM im = instance.getConnectionManager().getConnection();
        // These three managers are initialised with the application and the current IM connection
        // before logging in, so they are bound when the login's data arrives.
        instance.getRosterManager().init(app, im);
        instance.getDepartmentsManager().init(app, im);
        instance.getMultiCompanyDepartmentManager().init(app, im);
        // Runs whatever the init calls posted to the main looper, so that work finishes before the
        // login starts.
        shadowOf(Looper.getMainLooper()).idle();
        // tryLogin gives back its outcome in a holder; anything other than "success" fails the
        // test in setup.
        AtomicReference<String> result = tryLogin("zhangsan", "123456");
        assertEquals("success", result.get());
    }

    @After
    public void logout() {
        // Runs even after callsWithoutLoginFailWithCodeOne has already logged out, so onLogout is
        // then called twice in a row.
        account.onLogout(true);
    }

    @Test
    public void usersAreFoundByIdAndNameAndTheVCardIsCachedAndRefreshed() throws Exception {
        ContactManager contacts = instance.getContactManager();
        // A one-character part of a real name is enough: "李" matches only lisi among the stub's
        // users.
        List<ContactBean> found = contacts.getUsersByName("李");
        assertEquals(1, found.size());
        assertEquals("lisi", found.get(0).getLogin_id());
        assertEquals("宣传部", contacts.getUserById("u1002").getOrgname());

        VCardManager vCards = instance.getVCardManager();
        assertEquals("李四", vCards.getUserInfo("u1002").getRealName());
        // The stub counts every vcard.get it has received since it started, so only the change
        // from this baseline matters; the lookup just above has already filled the cache.
        int fetches = vcardGets();
        // With false the cached card is returned and the count stays the same; with true, two
        // lines below, one more request reaches the server.
        UserInfo cached = result(cb -> vCards.getUserInfo("u1002", false, cb));
        assertEquals("李四", cached.getRealName());
        assertEquals("lisi", cached.getLoginid());
        assertEquals(fetches, vcardGets());
        assertNotNull(ContactManagersTest.<UserInfo>result(cb -> vCards.getUserInfo("u1002", true, cb)));
        assertEquals(fetches + 1, vcardGets());

        // Asks the stub for a code with type "0"; sentCode then reads the code the stub recorded
        // for that number, so no real message is needed.
        action(server, "ruixin.auth.code.get", "{\"mobile\":\"13900000009\",\"type\":\"0\"}", null);
        String code = server.state().sentCode("13900000009");
        assertTrue(result(cb -> contacts.updateMobile("contact", "13900000009", code, cb)));
        // The stored user row is updated after the callback, so the database is polled until
        // u1001's cellphone shows the new number.
        await(() -> {
            UserInfo self = DaoManager.getInstance().getDaoSession().getUserInfoDao().queryBuilder().list().stream()
                    .filter(u -> "u1001".equals(u.getUsername())).findFirst().orElse(null);
            return self != null && "13900000009".equals(self.getCellphone());
        });
    }

    @Test
    public void friendPermitIsSetAndReadBack() throws Exception {
        ContactManager contacts = instance.getContactManager();
        // Setting 1 and then 0 leaves the permit at 0 when the test ends, and each getUserById
        // must already reflect the value just set.
        assertTrue(result(cb -> contacts.setFriendPermit(1, cb)));
        assertEquals(1, contacts.getUserById("u1001").getFriend_permit());
        assertTrue(result(cb -> contacts.setFriendPermit(0, cb)));
        assertEquals(0, contacts.getUserById("u1001").getFriend_permit());
    }

    @Test
    public void friendRequestOverTheImIsStoredCountedAndAccepted() throws Exception {
        FriendsManager friends = instance.getFriendsManager();
        // A thread-safe list, because the listener may be called on a different thread from the
        // one polling it in await.
        List<String> requests = new CopyOnWriteArrayList<>();
        IFriendsManagerListener listener = new IFriendsManagerListener() {
            @Override
            public void onApplicationRequest(String loginId, String desc, String sourceUserId) {
                requests.add(loginId + ":" + desc);
            }

            @Override
            public void onApplicationResponse(boolean accept, String loginId, String desc, String sourceUserId) {
            }
        };
        friends.addFriendsManagerListener(listener);
        // the app in the background: the request is also notified
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(process));
        try {
            // Logs in as lisi directly at the stub to get a token, so the request is sent from
            // lisi's side and reaches zhangsan over the IM.
            String lisi = action(server, "ruixin.auth.login", "{\"account\":\"lisi\",\"password\":\"654321\"}", null).getString("token");
            action(server, "ruixin.contact.friend.apply", "{\"friend\":\"u1001\",\"reason\":\"你好\"}", lisi);

            // Entries are built as loginId + ":" + desc, so this waits for u1002's request
            // carrying the text "你好".
            await(() -> requests.contains("u1002:你好"));
            assertEquals(1, friends.getNewFriendUnreadNumber(false));
            assertNotNull(NewFriendsDBManager.getInstance(RuntimeEnvironment.getApplication()).queryWaitFriendByLoginId("u1001", "u1002"));
            NotificationManager notices = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            await(() -> !shadowOf(notices).getAllNotifications().isEmpty());
            Notification notice = shadowOf(notices).getAllNotifications().get(0);
            assertEquals("李四", shadowOf(notice).getContentTitle());

            // Accepting the request must both show u1002 as "accept" in the friend list and bring
            // the unread count to 0.
            assertTrue(friends.addFriend("u1002"));
            List<FriendBean> list = result(friends::getFriendsList);
            assertTrue(list.stream().anyMatch(f -> "u1002".equals(f.getLogin_id()) && "accept".equals(f.getStatus())));
            assertEquals(0, friends.getNewFriendUnreadNumber(true));
            friends.clearNewFriendUnreadNumber();
            assertEquals(0, friends.getNewFriendUnreadNumber(false));
        } finally {
            // The listener is removed even when an assertion fails, so it does not keep collecting
            // requests on the shared manager in later tests.
            friends.removeFriendsManagerListener(listener);
        }
    }

    @Test
    public void rosterIsLoadedAddedAndDeletedAndKeptInTheDb() throws Exception {
        RosterManager roster = instance.getRosterManager();
        List<RosterEntity> loaded = result(roster::getRosters);
        // The stub starts with u1002 as zhangsan's only roster entry.
        assertEquals(Arrays.asList("u1002"), usernames(loaded));

        // A mutable list is passed to addRoster; after adding, u1003 is a favourite and its real
        // name is held locally.
        assertTrue(result(cb -> roster.addRoster(new ArrayList<>(Arrays.asList("u1003")), cb)));
        assertTrue(roster.isFavorite("u1003"));
        assertEquals("王五", roster.getLocalRoster("u1003").getRealname());
        assertTrue(result(cb -> roster.delRoster(cb, "u1002")));
        assertFalse(roster.hasRoster("u1002"));

        // The synchronous getRosters overload must return the same result as the server, with
        // u1003 in and u1002 out.
        assertEquals(Arrays.asList("u1003"), usernames(roster.getRosters()));
    }

    @Test
    public void rosterIsAskedOfTheServerWhileNoneIsStored() throws Exception {
        // one user on the server: which one depends on whether rosterIsLoadedAddedAndDeletedAndKeptInTheDb ran first
        RosterManager roster = instance.getRosterManager();
        // The database managers were reset in login, so nothing is stored and the roster has to
        // come from the server.
        List<String> loaded = usernames(roster.getRosters());
        assertEquals(1, loaded.size());
        assertTrue(roster.isFavorite(loaded.get(0)));
    }

    @Test
    public void collectedDefaultAndMultiCompanyDepartmentsAreStored() throws Exception {
        // The major company is filled in after login, so it is awaited before being read.
        await(() -> instance.getUserMultiCompanyManager().getMajorCompany() != null);
        assertEquals("c1", instance.getUserMultiCompanyManager().getMajorCompany().getCompanyId());

        ContactManager contacts = instance.getContactManager();
        DepartmentsManager departments = instance.getDepartmentsManager();
        // One collected department at the start; adding d11 makes it two, and deleting d11
        // restores the starting state for later runs.
        assertEquals(1, contacts.fetchAndUpdateCollectOrgs("contact").size());
        List<OrganizationBean> collected = departments.getCollectDepartment();
        assertEquals("d12", collected.get(0).getOrg_id());
        assertEquals("c1", collected.get(0).getCompanyId());
        assertEquals("d11", contacts.fetchAndUpdateDefaultOrgs().get(0).getOrg_id());
        assertEquals("办公室", departments.getDefaultDepartment().get(0).getOrg_name());
        assertTrue(contacts.addCollectOrg("d11"));
        assertEquals(2, contacts.fetchAndUpdateCollectOrgs("contact").size());
        assertTrue(contacts.delCollectOrg("d11"));

        MultiCompanyDepartmentManager multi = instance.getMultiCompanyDepartmentManager();
        // Fetching stores the companies locally, so the local count, the major department, the
        // non-major list and the collected departments for c1 all read from what was just saved.
        List<DefaultDepartmentEntity> companies = multi.fetchRemoteMultiCompanyDepartment("zhangsan");
        assertEquals(2, companies.size());
        assertEquals(2, multi.localMultiCoDefaultDeptCount());
        assertEquals("示例单位", multi.localMultiCoMajorDefaultDept().getOrg_name());
        assertEquals("d2", multi.localMultiCoNoMajorDefaultDepts().get(0).getOrg_id());
        assertEquals("d12", multi.localMultiCoCollectDepts("c1").get(0).getOrg_id());
    }

    @Test
    public void avatarIsSavedAndFoundForAUser() throws Exception {
        VCardManager vCards = instance.getVCardManager();
        UserInfo lisi = vCards.getUserInfo("u1002");
        Uri fallback = result(cb -> AvatarManager.getUserAvatarUriByJid("u1002", cb));
        // When no picture is stored, the URI points at the common_avatar drawable, whose resource
        // id is the last path segment.
        assertTrue(fallback.toString().endsWith("/" + com.miveren.qixin.R.drawable.common_avatar));

        // a stored picture that is no image still gives the default
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        lisi.setAvatarBlob("no image".getBytes());
        DaoManager.getInstance().getDaoSession().getUserInfoDao().update(lisi);
        assertEquals(fallback, ContactManagersTest.<Uri>result(cb -> AvatarManager.getUserAvatarUriByJid("u1002", cb)));

        // A real PNG fetched from the stub replaces the text, so this time a file is written.
        lisi.setAvatarBlob(png());
        DaoManager.getInstance().getDaoSession().getUserInfoDao().update(lisi);
        Uri avatar = result(cb -> AvatarManager.getUserAvatarUriByJid("u1002", cb));
        // The file is located by the login id lisi, while the lookup used the id u1002.
        File file = AvatarManager.getAvatarFile(lisi.getLoginid());
        assertEquals(Uri.fromFile(file), avatar);
        assertTrue(file.length() > 0);

        AtomicReference<PersonAvatarView.AvatarState> state = new AtomicReference<>();
        // Reads only local data; once the PNG file exists, the state reported must be USED.
        AvatarManager.getLocalPersonAvatarByJid("u1002", new AvatarManager.IPersonAvatarCallback() {
            @Override
            public void onResult(Uri avatarUri, PersonAvatarView.AvatarState avatarState) {
                state.set(avatarState);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        await(() -> state.get() != null);
        assertEquals(PersonAvatarView.AvatarState.USED, state.get());
    }

    @Test
    public void callsWithoutLoginFailWithCodeOne() {
        account.onLogout(true);
        try {
            // Without a login, the synchronous lookup throws, and the thrown exception is expected
            // to be a ServiceErrorException carrying code 1.
            instance.getContactManager().getUserById("u1002");
            fail();
        } catch (Exception e) {
            assertEquals(1, ((ServiceErrorException) e).getErrorCode());
        }
        AtomicReference<Integer> code = new AtomicReference<>();
        // Both calls share one code holder, and it is read at once without await, so the errors
        // must be reported during the calls themselves.
        instance.getRosterManager().getRosters(callback(null, code));
        instance.getContactManager().setFriendPermit(0, callback(null, code));
        assertEquals(Integer.valueOf(1), code.get());
        // Unlike getUserById, this call returns an empty list instead of throwing.
        assertTrue(instance.getContactManager().fetchAndUpdateCollectOrgs("contact").isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    private interface Call<T> {
        /**
         * Lets lambdas and method references that throw checked exceptions be passed to result.
         */
        void run(IResultCallback<T> callback) throws Exception;
    }

    /**
     * A null result is stored as the string "null", so the holder is non-null and result can tell
     * a null answer apart from no answer yet.
     */
    private static <T> IResultCallback<T> callback(AtomicReference<Object> data, AtomicReference<Integer> code) {
        return new IResultCallback<T>() {
            @Override
            public void onResult(T result) {
                data.set(result == null ? "null" : result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                code.set(errorCode);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T result(Call<T> call) throws Exception {
        AtomicReference<Object> data = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        call.run(callback(data, code));
        await(() -> data.get() != null || code.get() != null);
        if (code.get() != null) {
            fail("error " + code.get());
        }
        return "null".equals(data.get()) ? null : (T) data.get();
    }

    /**
     * Keeps the roster's order, so the list can be compared with Arrays.asList.
     */
    private static List<String> usernames(List<RosterEntity> list) {
        List<String> names = new ArrayList<>();
        list.forEach(r -> names.add(r.getUsername()));
        return names;
    }

    /**
     * Counts every vcard.get the stub has received since it started, not only those from the
     * current test.
     */
    private static int vcardGets() {
        return (int) server.state().receivedActions().stream().filter("ruixin.contact.vcard.get"::equals).count();
    }

    private static byte[] png() throws Exception {
        // Reads the whole image served by the stub; the stream is closed by try-with-resources.
        try (InputStream in = new URL(server.url() + "core/images/a.png").openStream()) {
            return in.readAllBytes();
        }
    }
}
