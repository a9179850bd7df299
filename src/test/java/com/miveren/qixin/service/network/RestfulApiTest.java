/*
 * Calls the APIs of RestfulApi.getInstance() against a BackendServer that is started and stopped
 * around each test. The calls cover auth, contacts, device management, footsteps, home page,
 * custom settings, pub-sub, VoIP, missions and groups. Callback-style calls are made blocking by
 * await, and errorOf builds on await to return just the error code of a refused call. Tests switch
 * user by calling login again before the next calls, so the order of logins and the calls after
 * them matters. server.state() exposes what the server recorded, such as sent codes, IM tokens,
 * passwords, group members and received actions, so results can be checked on the server side too.
 */
package com.miveren.qixin.service.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.service.im.IMConfiguration;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpapi.interfaces.IAuth;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.subapps.TODO.service.IMissionApi;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

/**
 * Every API of RestfulApi, as the app creates it, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RestfulApiTest {
    /**
     * Passed as the tag argument to the contact API calls that take one.
     */
    private static final String TAG = "test";
    private BackendServer server;
    private RestfulApi api;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startAndPointApp();
        api = RestfulApi.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks on a callback API. onResult completes the future, and onError fails it with a
     * ServiceErrorException carrying the code and message. get waits at most 10 seconds, so a
     * callback that never fires ends in a TimeoutException instead of hanging the test. The
     * ExecutionException wrapper is removed so that callers catch the ServiceErrorException
     * itself.
     */
    static <T> T await(Consumer<IResultCallback<T>> call) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<>();
        call.accept(new IResultCallback<T>() {
            @Override
            public void onResult(T result) {
                future.complete(result);
            }

            @Override
            public void onError(int code, String msg) {
                future.completeExceptionally(new ServiceErrorException(code, msg));
            }
        });
        try {
            return future.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /**
     * Returns the error code of a call that is expected to be refused. If the call succeeds, fail
     * ends the test and the return after it is never reached. Exceptions other than
     * ServiceErrorException, such as a timeout, propagate. Callers cast cb to a raw
     * IResultCallback to pass it to APIs whose result type is not Object.
     */
    static int errorOf(Consumer<IResultCallback<Object>> call) throws Exception {
        try {
            await(call);
        } catch (ServiceErrorException e) {
            return e.getErrorCode();
        }
        fail("expected a refused request");
        return 0;
    }

    private AuthResponse login(String account, String password) throws AuthThrowable {
        // Synchronous login with device id dev-1. A refusal comes back as an AuthThrowable rather
        // than through a callback.
        return api.getAuthApi().login(account, password, "", "dev-1", 0);
    }

    @Test
    public void appAddressesFollowTheLocalServerSetting() {
        // Every app address is expected to derive from server.url(), and the login action routes
        // to the auth path under it.
        assertEquals(server.url(), UrlConfig.getRestfulUrl());
        assertEquals(server.url() + "core/onlineview", UrlConfig.getAttachmentUrl());
        assertEquals(server.url(), new IMConfiguration().getNaviServerAddr());
        assertEquals(server.url() + "core/auth/api", RequestMethodRouter.getUrl("ruixin.auth.login"));
    }

    @Test
    public void authLoginImTokenRenewLogoutAndVersion() throws Exception {
        IAuth auth = api.getAuthApi();
        try {
            // A wrong password must throw; fail() catches the case where it succeeds.
            login("zhangsan", "wrong");
            fail();
        } catch (AuthThrowable e) {
            assertEquals(1001, e.getErrorCode());
        }
        AuthResponse session = login("zhangsan", "123456");
        assertEquals("u1001", session.getUser_id());
        // The IM token is issued for the session token, and the server maps it back to user u1001.
        String imToken = await((IResultCallback<String> cb) -> auth.getIMToken(session.getToken(), "appkey", cb));
        assertEquals("u1001", server.state().userOfImToken(imToken));

        // renew issues a new session token and spends the old one, so a second renew with the same
        // old token is refused with 401.
        AuthResponse renewed = auth.renew(imToken, "dev-1", session.getToken());
        assertNotEquals(session.getToken(), renewed.getToken());
        try {
            auth.renew(imToken, "dev-1", session.getToken());
            fail("the old token must be spent");
        } catch (ServiceErrorException e) {
            assertEquals(401, e.getErrorCode());
        }
        RuixinResponse version = await(auth::getAppVersion);
        assertEquals("1.0.6", version.getResultData().getString("version_name"));

        // After logout the server no longer knows the IM token, and an authenticated call such as
        // getMineFootSteps is refused with 401.
        await((IResultCallback<String> cb) -> auth.logout(imToken, "dev-1", cb));
        assertNull(server.state().userOfImToken(imToken));
        assertEquals(401, errorOf(cb -> api.getFootStepManager().getMineFootSteps((IResultCallback) cb)));

        // A fresh login, then kick: the wrong password is refused, and the right one ends the
        // session, so the same 401 follows.
        login("zhangsan", "123456");
        assertEquals(1001, errorOf(cb -> auth.kick("zhangsan", "wrong", "", (IResultCallback) cb)));
        await((IResultCallback<String> cb) -> auth.kick("zhangsan", "123456", "", cb));
        assertEquals(401, errorOf(cb -> api.getFootStepManager().getMineFootSteps((IResultCallback) cb)));
    }

    @Test
    public void verificationCodesAndPasswordChanges() throws Exception {
        IAuth auth = api.getAuthApi();
        // The request id passed in is echoed back; the code itself can only be read from
        // server.state().
        assertEquals("id-1", await((IResultCallback<String> cb) -> auth.getIdentifyingCode("13800000002", 1, "zh", "id-1", cb)));
        String code = server.state().sentCode("13800000002");
        // Prefixing x guarantees a wrong code whatever the sent code is.
        assertEquals(1003, errorOf(cb -> auth.checkIdentifyingCode("13800000002", "x" + code, "1", (IResultCallback) cb)));
        assertTrue(await((IResultCallback<RuixinResponse> cb) -> auth.checkIdentifyingCode("13800000002", code, "1", cb)).isSuccess());
        // The phone number belongs to lisi, as the following login shows; resetting with the
        // checked code sets the password reset-1.
        await((IResultCallback<RuixinResponse> cb) -> auth.resetPassword("13800000002", "reset-1", code, cb));
        login("lisi", "reset-1");

        // updatePassword takes the new password first and the old one second; a wrong old password
        // is refused.
        assertEquals(1005, errorOf(cb -> auth.updatePassword("new-2", "wrong", (IResultCallback) cb)));
        await((IResultCallback<RuixinResponse> cb) -> auth.updatePassword("new-2", "reset-1", cb));
        // Each change uses the previous step's password as the old one, so the chain reset-1,
        // new-2, new-3, new-4 must run in this order; the server's stored password ends as new-4.
        await((IResultCallback<Boolean> cb) -> auth.resetPBPassword("d12", "new-3", "new-2", cb));
        await((IResultCallback<RuixinResponse> cb) -> auth.updatePBPassword("lisi", "new-4", "new-3", cb));
        assertEquals("new-4", server.state().user("lisi").getString("password"));

        // This code is requested by login id rather than phone. The sent code has six characters,
        // and an unknown login id is refused.
        assertEquals("id-2", await((IResultCallback<String> cb) -> auth.getPBIdentifyingCode("lisi", "id-2", "zh", "1", cb)));
        assertEquals(6, server.state().sentCode("lisi").length());
        assertEquals(1002, errorOf(cb -> auth.getPBIdentifyingCode("nobody", "id-3", "zh", "1", (IResultCallback) cb)));
    }

    @Test
    public void contactsUsersVCardsAndFriends() throws Exception {
        IContact contacts = api.getContactApi();
        login("zhangsan", "123456");
        // getUserById resolves u1002 on behalf of u1001; a name search on one character finds lisi
        // and no one else.
        ContactBean lisi = contacts.getUserById(TAG, "u1001", "u1002");
        assertEquals("李四", lisi.getName());
        List<ContactBean> found = contacts.getUsersByName(TAG, "李", "u1001");
        assertEquals(Arrays.asList("lisi"), Arrays.asList(found.get(0).getLogin_id()));
        assertEquals(found.size(), 1);
        assertEquals("李四", contacts.getVCard("lisi", "", "u1001").getRealName());

        JSONArray change = new JSONArray();
        change.add(new JSONObject().fluentPut("field", "position").fluentPut("value", "副主任"));
        // updateVCard takes a JSON array of field/value changes and returns the caller's updated
        // UserInfo.
        UserInfo self = await(cb -> contacts.updateVCard(TAG, "", "u1001", change, cb));
        assertEquals("副主任", self.getPosition());
        assertTrue(await(cb -> contacts.isLoginAccount(TAG, "lisi@partycloud.example", 1, cb)));

        // lisi closes friend requests, zhangsan's request is refused; opened again, it waits for lisi
        login("lisi", "654321");
        // The friend permit belongs to the target user, so it is set while logged in as lisi;
        // zhangsan then reads it back through getUserById with the login id.
        await((IResultCallback<Boolean> cb) -> contacts.setFriendPermit(TAG, "u1002", 1, cb));
        login("zhangsan", "123456");
        assertEquals(1, contacts.getUserById(TAG, "u1001", "lisi").getFriend_permit());
        try {
            // With lisi's permit at 1, the application throws a ServiceErrorException instead of
            // returning false.
            contacts.applyFriend(TAG, "u1001", "张三", "u1002", "你好", "");
            fail();
        } catch (ServiceErrorException e) {
            assertEquals(2002, e.getErrorCode());
        }
        login("lisi", "654321");
        await((IResultCallback<Boolean> cb) -> contacts.setFriendPermit(TAG, "u1002", 0, cb));
        login("zhangsan", "123456");
        // With the permit back at 0, the application succeeds and waits: lisi sees it with status
        // wait, and addFriend turns it into accept.
        assertTrue(contacts.applyFriend(TAG, "u1001", "张三", "u1002", "你好", ""));
        login("lisi", "654321");
        FriendBean request = contacts.getFriends(TAG, "u1002").get(0);
        assertEquals("wait", request.getStatus());
        assertTrue(contacts.addFriend(TAG, "u1001", "u1002"));
        assertEquals("accept", await((IResultCallback<List<FriendBean>> cb) -> contacts.getFriends(TAG, "u1002", cb)).get(0).getStatus());
        // Deleting the friendship leaves lisi's friend list empty.
        assertTrue(contacts.delFriend(TAG, "u1001", "u1002"));
        assertTrue(contacts.getFriends(TAG, "u1002").isEmpty());
    }

    @Test
    public void contactsRosterAndDepartments() throws Exception {
        IContact contacts = api.getContactApi();
        login("zhangsan", "123456");
        // zhangsan's roster starts with u1002; after adding wangwu and removing u1002, only wangwu
        // remains.
        List<RosterEntity> roster = contacts.getRoster(TAG, "u1001");
        assertEquals("u1002", roster.get(0).getUsername());
        assertTrue(contacts.addRoster(TAG, "u1001", Arrays.asList("wangwu")));
        await((IResultCallback<Boolean> cb) -> contacts.delRoster(TAG, "u1001", Arrays.asList("u1002"), cb));
        roster = await(cb -> contacts.getRoster(TAG, "u1001", cb));
        assertEquals(1, roster.size());
        assertEquals("王五", roster.get(0).getRealname());

        // Lookups for d11: its company name, a list of orgs whose first entry is d1, and two
        // users.
        assertEquals("示例单位", contacts.getComByOrgId("d11", "").getResultData().getString("company_name"));
        assertEquals("d1", contacts.getOrgsByOrgId("d11", "").getResultDataArray().getJSONObject(0).getString("org_id"));
        assertEquals(2, contacts.getUsersByOrgId(TAG, "u1001", "d11", "1").getResultData().getJSONArray("users").size());
        // The default org comes back with the company name filled in as juName.
        OrganizationBean major = contacts.getdefaultorgsByUserid(TAG, "u1001").get(0);
        assertEquals("办公室", major.getOrg_name());
        assertEquals("示例单位", major.getJuName());

        // Adding d11 succeeds and removing d2 answers false; the collected list then holds d12
        // before d11.
        assertTrue(contacts.addCollectOrg(TAG, "u1001", "d11"));
        assertFalse(contacts.delCollectOrg(TAG, "u1001", "d2"));
        List<OrganizationBean> collected = contacts.getCollectOrgs(TAG, "u1001");
        assertEquals(Arrays.asList("d12", "d11"), Arrays.asList(collected.get(0).getOrg_id(), collected.get(1).getOrg_id()));

        // Two entries come back. The first is company c1, marked major, with two collected
        // departments; the second has org id d2.
        List<DefaultDepartmentEntity> companies = contacts.getMultiOrgsByUserid("zhangsan", "u1001");
        assertEquals(2, companies.size());
        assertEquals("c1", companies.get(0).getCompanyId());
        assertTrue(companies.get(0).getMajor());
        assertEquals(2, companies.get(0).getCollectdeptList().size());
        assertEquals("d2", companies.get(1).getORG_ID());
        // Making d2 primary changes the first default org to d2; setting d12 as primary is refused
        // with 3001.
        await((IResultCallback<Boolean> cb) -> contacts.setPrimaryOrgId(TAG, "u1001", "d2", cb));
        assertEquals("d2", await((IResultCallback<List<OrganizationBean>> cb) -> contacts.getdefaultorgsByUserid(TAG, "u1001", cb))
                .get(0).getOrg_id());
        assertEquals(3001, errorOf(cb -> contacts.setPrimaryOrgId(TAG, "u1001", "d12", (IResultCallback) cb)));
    }

    @Test
    public void mdmDeviceStatusSyncGetAndUpdate() throws Exception {
        // Device management for wangwu, whose user id is u1003. The status reads lock at first,
        // and UpdateDeviceStatus by login id sets normal, which is read back by user id.
        login("wangwu", "abc123");
        Map<String, String> info = new HashMap<>();
        info.put("device_id", "dev-3");
        info.put("model", "robolectric");
        api.getMdmApi().SyncDeviceInfo(info);
        assertEquals("lock", api.getMdmApi().GetDeviceStatus("u1003", "").getStatus());
        assertTrue(api.getMdmApi().UpdateDeviceStatus("wangwu", "normal"));
        assertEquals("normal", await((IResultCallback<DeviceStatus> cb) -> api.getMdmApi().GetDeviceStatus("u1003", cb)).getStatus());
        // This update may not be visible at once, so the loop polls up to 100 times at 20 ms each
        // (about 2 seconds) until it reads wipe.
        api.getAuthApi().UpdateDeviceStatus("u1003", "wipe");
        String status = null;
        for (int i = 0; i < 100 && !"wipe".equals(status); i++) {
            Thread.sleep(20);
            status = await((IResultCallback<DeviceStatus> cb) -> api.getAuthApi().GetDeviceStatus("u1003", cb)).getStatus();
        }
        assertEquals("wipe", status);
    }

    @Test
    public void footStepsAndHomePageRequests() throws Exception {
        login("zhangsan", "123456");
        // The footsteps arrive as a raw JSON string, parsed here with org.json.
        String steps = await(cb -> api.getFootStepManager().getMineFootSteps(cb));
        assertEquals("学习要闻一", new org.json.JSONObject(steps).getJSONArray("data").getJSONObject(0).getString("title"));

        // These five calls give no result to wait on, so the loop polls receivedActions for up to
        // 200 × 10 ms until at least seven actions are recorded, then checks that each of the five
        // reached the server.
        api.getHomePageCustomApi().getOrgIDAllCustomInfo("d1");
        api.getHomePageCustomApi().getOrgIdFrameTypeInfO("d1");
        api.getHomePageCustomApi().getOrgIdPageListInfo("d1");
        api.getHomePageCustomApi().getOrgIdPageCustomInfO("d1");
        api.getHomePageCustomApi().getOrgIdWorkBenchInfo("d1");
        for (int i = 0; i < 200 && server.state().receivedActions().size() < 7; i++) {
            Thread.sleep(10);
        }
        assertTrue(server.state().receivedActions().containsAll(Arrays.asList("ruixin.homepage.custom.all",
                "ruixin.homepage.custom.frame", "ruixin.homepage.custom.pagelist", "ruixin.homepage.custom.page",
                "ruixin.homepage.custom.workbench")));
    }

    @Test
    public void customSettingsAndCompanyCover() throws Exception {
        // With an empty token the global settings come back; with zhangsan's session token, they
        // include pb_private_add_friend set to 1.
        RuixinResponse global = await(cb -> api.getCustomApi().downloadGlobalUrlSetting("", cb));
        assertEquals("200", global.getResultData().getJSONObject("GENERAL").getString("GROUP_MAX_MEMBER_COUNT"));
        AuthResponse session = login("zhangsan", "123456");
        RuixinResponse own = await(cb -> api.getCustomApi().downloadGlobalUrlSetting(session.getToken(), cb));
        assertEquals("1", own.getResultData().getJSONObject("GENERAL").getString("pb_private_add_friend"));

        String cover = api.getCustomApi().downloadCompanyImage("u1001").getResultData().getString("cover_url");
        assertTrue(cover.startsWith(server.url()));
        // The cover URL must point at the server and serve a PNG with status 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(cover).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("image/png", connection.getContentType());
        connection.disconnect();
    }

    @Test
    public void pubSubSearchFollowInfoAndHistory() throws Exception {
        login("zhangsan", "123456");
        // The session token is read from the HTTP core after login and passed explicitly to each
        // pub-sub call.
        String token = api.getHttpCore().getToken();
        // The query is a JSON string: key searches by text, and sub_state 0 and 1 select the lists
        // the test names notFollowed and followed.
        List<PubSubEntity> search = await(cb -> api.getPubSubApi().getPubSubList("u1001", token,
                "{\"key\":\"学习\",\"sub_state\":0,\"page\":-1,\"page_size\":10}", cb));
        assertEquals("n2", search.get(0).getNodeId());
        List<PubSubEntity> notFollowed = await(cb -> api.getPubSubApi().getPubSubList("u1001", token, "{\"sub_state\":0}", cb));
        assertEquals(2, notFollowed.size());

        // Following n2 answers 1, after which the followed list holds n1 and then n2.
        assertEquals(1, (int) await((IResultCallback<Integer> cb) -> api.getPubSubApi().subscriptionModify("u1001", token, "n2", true, cb)));
        List<PubSubEntity> followed = await(cb -> api.getPubSubApi().getPubSubAttentionList("u1001", token, "{\"sub_state\":1}", cb));
        assertEquals(Arrays.asList("n1", "n2"), Arrays.asList(followed.get(0).getNodeId(), followed.get(1).getNodeId()));

        PubSubEntity info = api.getPubSubApi().getPubSubInfo("u1001", token, "n1");
        assertEquals("党建要闻", info.getNodeName());
        assertEquals(1, info.getSubState());
        assertEquals(2, (int) info.getSubCount());
        // Page 1 with page_size 1 returns a single history message.
        List<BaseChatMessage> history = await(cb -> api.getPubSubApi().getHistoryInfo("u1001", token,
                "{\"node_id\":\"n1\",\"page\":1,\"page_size\":1}", cb));
        assertEquals(1, history.size());
        assertEquals("要闻二", history.get(0).getPubsubMsgContents().get(0).getTitle());
        assertEquals("最新", api.getPubSubApi().pullDynamicMenu("u1001", token, "n1").get(0).getInteractiveName());
        // An unknown node is refused with 4001.
        assertEquals(4001, errorOf(cb -> api.getPubSubApi().getPubSubInfo("u1001", token, "n9", (IResultCallback) cb)));
    }

    @Test
    public void voipPermissions() throws Exception {
        login("zhangsan", "123456");
        // ucAuthed maps type keys to names: zhangsan has two, lisi one, and an unknown user gets
        // an empty ContentValues rather than an error.
        ContentValues types = api.getVoipApi().ucAuthed("zhangsan");
        assertEquals("视频通话", types.getAsString("2"));
        assertEquals(2, types.size());
        assertEquals(1, await((IResultCallback<ContentValues> cb) -> api.getVoipApi().ucAuthed("lisi", cb)).size());
        assertEquals(0, api.getVoipApi().ucAuthed("nobody").size());
    }

    @Test
    public void missionsInsertUpdateCompleteDeleteListGet() throws Exception {
        login("zhangsan", "123456");
        IMissionApi missions = api.getMissionApi();
        // Created by u1001 and assigned to u1002; the server returns the new task id, which lists
        // after the existing t1.
        MissionEntity entity = new MissionEntity();
        entity.setSubject("整理会议纪要");
        entity.setExecute_members("u1002");
        entity.setIs_allday(0);
        RuixinResponse created = missions.createMission("u1001", entity);
        String taskId = created.getResultData().getString("task_id");

        List<MissionEntity> list = await(cb -> missions.getMissionList("u1001", cb));
        assertEquals(Arrays.asList("t1", taskId), Arrays.asList(list.get(0).getTask_id(), list.get(1).getTask_id()));
        MissionEntity mine = list.get(1);
        assertTrue(mine.isIs_creator());
        mine.setSubject("整理纪要并分发");
        // updateMission saves the edited subject; updateMissionStatus then moves the task to
        // STATE_COMPLETED, as the detail shows.
        assertTrue(missions.updateMission("u1001", mine).isSuccess());
        assertTrue(missions.updateMissionStatus("u1001", mine).isSuccess());
        MissionEntity detail = await(cb -> missions.getMissionDetail("u1001", taskId, cb));
        assertEquals("整理纪要并分发", detail.getSubject());
        assertEquals("STATE_COMPLETED", detail.getTask_state());

        login("lisi", "654321");
        // As lisi, t1 is seen as executor and not creator; the executor may complete it but may
        // not delete it.
        MissionEntity t1 = await(cb -> missions.getMissionDetail("u1002", "t1", cb));
        assertTrue(t1.isIs_executor() && !t1.isIs_creator());
        assertTrue(missions.updateMissionStatus("u1002", t1).isSuccess());
        // The explicit type argument is needed here because getIs_complete is called on the result
        // directly, which leaves no target type to infer MissionEntity from.
        assertEquals("STATE_COMPLETED", RestfulApiTest.<MissionEntity>await(cb -> missions.getMissionDetail("u1002", "t1", cb)).getIs_complete());
        assertFalse(missions.deleteMission("u1002", "t1").isSuccess());
        login("zhangsan", "123456");
        // The creator deletes its own mission; the list shrinks to one entry and a detail lookup
        // of the deleted mission is refused with 6001.
        assertTrue(missions.deleteMission("u1001", taskId).isSuccess());
        assertEquals(1, await((IResultCallback<List<MissionEntity>> cb) -> missions.getMissionList("u1001", cb)).size());
        assertEquals(6001, errorOf(cb -> missions.getMissionDetail("u1001", taskId, (IResultCallback) cb)));
    }

    @Test
    public void groupsCreateMembersManagersFilesAndQuit() throws Exception {
        login("zhangsan", "123456");
        IRuixinGroupApi groups = api.getGroupManager();
        // createGroup takes login ids for the members and returns the new group id; invite and
        // kick take user ids.
        String groupId = groups.createGroup("u1001", "新群", Arrays.asList("lisi"));
        assertTrue(groups.invite(groupId, "u1001", Arrays.asList("u1003")));
        // Three members after the invite: the creator, lisi and u1003.
        assertEquals(3, groups.getMemberList(groupId).size());
        assertTrue(groups.modifyManagerList(groupId, "u1001", Arrays.asList("u1002")));
        assertTrue(groups.kick(groupId, "u1001", Arrays.asList("u1003")));
        await((IResultCallback<Boolean> cb) -> groups.changeSubject(groupId, "u1001", "项目群", cb));
        JSONObject info = groups.getGroupInfo(groupId);
        assertEquals("项目群", info.getString("group_name"));
        List<Integer> roles = new ArrayList<>();
        for (IRuixinGroupApi.Member m : groups.getMemberList(groupId)) {
            roles.add(m.getRole());
        }
        // After u1003 is kicked, the two remaining members report roles 2 and 1, in list order.
        assertEquals(Arrays.asList(2, 1), roles);

        // File calls use the existing group g1. setFileProperty returns the updated file as JSON
        // text, and deleting f1 leaves f2 first on page 1.
        assertEquals("f1", groups.getFileList("g1", 1, 1).getJSONObject(0).getString("file_id"));
        Map<String, Object> property = new HashMap<>();
        property.put("group_id", "g1");
        property.put("file_id", "f2");
        property.put("download_count", 4);
        assertEquals(4, JSONObject.parseObject(groups.setFileProperty(property)).getIntValue("download_count"));
        assertEquals("f1", groups.deleteFile("f1", "g1"));
        assertEquals("f2", groups.getFileList("g1", 1, 1).getJSONObject(0).getString("file_id"));

        login("lisi", "654321");
        try {
            groups.modifyManagerList(groupId, "u1002", Arrays.asList("u1002"));
            fail("only the creator sets managers");
        } catch (ServiceErrorException e) {
            assertEquals(5003, e.getErrorCode());
        }
        // lisi quits, leaving u1001 as the group's only member on the server.
        assertTrue(await((IResultCallback<RuixinResponse> cb) -> groups.quit(groupId, "u1002", cb)).isSuccess());
        assertEquals(Arrays.asList("u1001"), server.state().groupMembers(groupId));
    }

    @Test
    public void unreachableServerAndRoutedAddresses() throws Exception {
        login("zhangsan", "123456");
        // The route for the footsteps action is replaced by a full URL on the server and restored
        // in finally, so the shared methodMap is left as it was found for later tests.
        String route = RequestMethodRouter.methodMap.get("ruixin.footstep.content.mine");
        RequestMethodRouter.methodMap.put("ruixin.footstep.content.mine", server.url() + "pb/footprint/mine");
        try {
            assertTrue(await((IResultCallback<String> cb) -> api.getFootStepManager().getMineFootSteps(cb)).contains("data"));
        } finally {
            RequestMethodRouter.methodMap.put("ruixin.footstep.content.mine", route);
        }
        // With the server stopped, each failure shows differently: downloadCompanyImage returns
        // null, ucAuthed returns an empty set, and the callback API reports -1.
        server.stop();
        assertNull(api.getCustomApi().downloadCompanyImage("u1001"));
        assertEquals(0, api.getVoipApi().ucAuthed("zhangsan").size());
        assertEquals(-1, errorOf(cb -> api.getAuthApi().getLoginHinttext((IResultCallback) cb)));
    }
}
