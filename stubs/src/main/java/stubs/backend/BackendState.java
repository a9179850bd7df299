// Stand-in for the backend's data: users, departments, rosters, friends, groups, pub-sub, missions and settings in memory, changed by the actions the app sends.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server's state and its answer to each action. All access is synchronized on this object.
 */
public class BackendState {

    /**
     * What the IM relay does with a notice for a user (e.g. a friend request); set by the IM stand-in.
     */
    public interface ImPush {
        void push(String toUserId, String fromUserId, String domain, String event, JSONObject data);
    }

    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> departments = new LinkedHashMap<>();
    private final Map<String, JSONObject> companies = new LinkedHashMap<>();
    private final Map<String, Set<String>> rosters = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> friends = new HashMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    // user id -> notification switches by conversation or sub-application id
    private final Map<String, JSONObject> notifySettings = new HashMap<>();
    private final Map<String, JSONObject> nodes = new LinkedHashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final List<JSONObject> items = new ArrayList<>();
    private final Map<String, Integer> clicks = new HashMap<>();
    private final List<JSONObject> receipts = new ArrayList<>();
    private final Map<String, JSONObject> missions = new LinkedHashMap<>();
    private final JSONObject globalSettings;
    private final JSONObject userSettings;
    private final JSONObject footsteps;
    private final JSONObject homepage;
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> imTokens = new HashMap<>();
    private final List<String> actions = new ArrayList<>();
    private final String hint;
    private final JSONObject appVersion;
    private final AtomicInteger ids = new AtomicInteger(100);
    private String baseUrl = "";
    private ImPush imPush;

    BackendState(JSONObject data) {
        for (Object o : BackendServer.array(data.get("users"))) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("user_id"), u);
        }
        for (Object o : BackendServer.array(data.get("departments"))) {
            departments.put(((JSONObject) o).getString("org_id"), (JSONObject) o);
        }
        for (Object o : BackendServer.array(data.get("companies"))) {
            companies.put(((JSONObject) o).getString("company_id"), (JSONObject) o);
        }
        JSONObject r = data.getJSONObject("rosters");
        for (String k : r.keySet()) {
            rosters.put(k, new LinkedHashSet<>(r.getJSONArray(k).toJavaList(String.class)));
        }
        JSONObject f = data.getJSONObject("friends");
        for (String k : f.keySet()) {
            for (Object o : f.getJSONArray(k)) {
                JSONObject entry = (JSONObject) o;
                friendsOf(k).put(entry.getString("login_id"), entry);
            }
        }
        JSONObject c = data.getJSONObject("collects");
        for (String k : c.keySet()) {
            collects.put(k, new LinkedHashSet<>(c.getJSONArray(k).toJavaList(String.class)));
        }
        for (Object o : BackendServer.array(data.get("groups"))) {
            groups.put(((JSONObject) o).getString("group_id"), (JSONObject) o);
        }
        JSONObject pubsub = data.getJSONObject("pubsub");
        for (Object o : pubsub.getJSONArray("nodes")) {
            nodes.put(((JSONObject) o).getString("node_id"), (JSONObject) o);
        }
        JSONObject s = pubsub.getJSONObject("subscriptions");
        for (String k : s.keySet()) {
            subscriptions.put(k, new LinkedHashSet<>(s.getJSONArray(k).toJavaList(String.class)));
        }
        for (Object o : pubsub.getJSONArray("items")) {
            items.add((JSONObject) o);
        }
        for (Object o : BackendServer.array(data.get("missions"))) {
            missions.put(((JSONObject) o).getString("task_id"), (JSONObject) o);
        }
        globalSettings = data.getJSONObject("settings").getJSONObject("GENERAL");
        userSettings = data.getJSONObject("settings").getJSONObject("users");
        footsteps = data.getJSONObject("footsteps");
        homepage = data.getJSONObject("homepage");
        JSONObject d = data.getJSONObject("devices");
        for (String k : d.keySet()) {
            devices.put(k, d.getJSONObject(k));
        }
        hint = data.getString("hint");
        appVersion = data.getJSONObject("app_version");
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized void setImPush(ImPush imPush) {
        this.imPush = imPush;
    }

    // ---------------------------------------------------------------- for other stand-ins and tests

    /**
     * A pub-sub account publishes an article: it joins the account's history and is pushed over
     * the IM (from the account's node id) to each follower.
     */
    public synchronized void publishPubSubItem(String nodeId, String itemId, String title, String summary, String url) {
        long time = System.currentTimeMillis();
        items.add(obj("node_id", nodeId, "item_id", itemId, "title", title, "summary", summary, "url", url, "time", time));
        JSONArray articles = new JSONArray();
        articles.add(obj("itemId", itemId, "index", 0, "title", title, "summary", summary, "link", absolute(url)));
        JSONArray itemsData = new JSONArray();
        itemsData.add(obj("type", "1", "groupId", time, "enableOuterShare", "1", "items", articles));
        for (Map.Entry<String, Set<String>> follower : subscriptions.entrySet()) {
            if (follower.getValue().contains(nodeId)) {
                push(follower.getKey(), nodeId, "rx.pubsub", "pushPubsubItem@rx.pubsub",
                        obj("nodeId", nodeId, "itemsData", itemsData));
            }
        }
    }

    /** The user id an IM token was issued to, or null. */
    public synchronized String userOfImToken(String imToken) {
        return imTokens.get(imToken);
    }

    /**
     * A file uploaded (by the holder of a session token) to a group the uploader belongs to joins
     * that group's file list; false for any other target.
     */
    public synchronized boolean addGroupFile(String token, String groupId, JSONObject file) {
        JSONObject group = groups.get(groupId);
        String me = token == null ? null : sessions.get(token);
        if (group == null || me == null || role(group.getJSONArray("members"), me) < 0) {
            return false;
        }
        file.put("uploader", me);
        group.getJSONArray("files").add(file);
        return true;
    }

    /** The member ids of a group (empty for an unknown group). */
    public synchronized List<String> groupMembers(String groupId) {
        List<String> ids = new ArrayList<>();
        JSONObject group = groups.get(groupId);
        for (Object o : group == null ? new JSONArray() : group.getJSONArray("members")) {
            ids.add(((JSONObject) o).getString("id"));
        }
        return ids;
    }

    /** The last verification code sent to a mobile number or account (what the SMS would carry). */
    public synchronized String sentCode(String mobileOrAccount) {
        return codes.get(mobileOrAccount);
    }

    /** The actions received so far, in order. */
    /** The app version the server announces; a test may raise it to offer an update. */
    public synchronized JSONObject appVersion() {
        return appVersion;
    }

    public synchronized List<String> receivedActions() {
        return new ArrayList<>(actions);
    }

    /** A copy of a user's record (null if unknown), found by user id, login id, email or mobile. */
    public synchronized JSONObject user(String idOrAccount) {
        JSONObject u = find(idOrAccount);
        return u == null ? null : (JSONObject) u.clone();
    }

    // ---------------------------------------------------------------- the actions

    synchronized JSONObject handle(String action, String requestData, String token) {
        actions.add(action);
        JSONObject d = requestData == null || requestData.isEmpty() ? new JSONObject() : JSON.parseObject(requestData);
        try {
            return ok(answer(action == null ? "" : action, d, token));
        } catch (Refused e) {
            JSONObject answer = new JSONObject();
            answer.put("success", false);
            answer.put("err_code", e.code);
            answer.put("err_msg", e.getMessage());
            return answer;
        }
    }

    private static JSONObject ok(Object result) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("err_code", "0");
        answer.put("err_msg", "");
        answer.put("result_data", result);
        return answer;
    }

    private Object answer(String action, JSONObject d, String token) {
        switch (action) {
            // -------- sign-in and session (no session needed)
            case "ruixin.auth.hint.get":
                return hint;
            case "ruixin.auth.login":
                return login(d);
            case "ruixin.auth.kick":
                return kick(d);
            case "ruixin.auth.renew":
                return renew(d.getString("token"));
            case "ruixin.auth.imtoken.get": {
                String userId = sessionUser(d.getString("token"));
                String imToken = "im-" + UUID.randomUUID();
                imTokens.values().remove(userId);
                imTokens.put(imToken, userId);
                return obj("im_token", imToken, "user_id", userId);
            }
            case "ruixin.app.version.get":
                return appVersion;
            case "ruixin.auth.pbcode.get":
                return sendCode(need(d, "emp_num"), true, d.getString("id_code"));
            case "ruixin.auth.code.get":
                return sendCode(need(d, "mobile"), "1".equals(d.getString("type")), d.getString("id_code"));
            case "ruixin.auth.code.check":
                checkCode(need(d, "mobile"), d.getString("security_code"), false);
                return obj("valid", true);
            case "ruixin.auth.password.reset": {
                JSONObject u = known(need(d, "mobile"));
                checkCode(d.getString("mobile"), d.getString("security_code"), true);
                u.put("password", need(d, "new_password"));
                return "ok";
            }
            case "ruixin.auth.pbpassword.update":
                return changePassword(known(need(d, "emp_num")), d);
            case "ruixin.mdm.device.syncanonymous":
                devices.put(need(d, "device_id"), d);
                return "ok";
            case "ruixin.mdm.device.status.get":
                if (token == null || !sessions.containsKey(token)) {
                    // without a session (before login): the status of the device with this id, "lock" or "wipe" where any of its entries says so
                    String deviceId = need(d, "device_id");
                    for (JSONObject dev : devices.values()) {
                        String status = dev.getString("status");
                        if (deviceId.equals(dev.getString("device_id")) && status != null && !"normal".equals(status)) {
                            return obj("device_id", deviceId, "status", status);
                        }
                    }
                    return obj("device_id", deviceId, "status", "normal");
                }
                return withSession(action, d, sessionUser(token));
            case "ruixin.custom.setting.get": {
                String t = d.getString("token");
                if (t == null || t.isEmpty()) {
                    return obj("GENERAL", globalSettings);
                }
                JSONObject own = userSettings.getJSONObject(sessionUser(t));
                return obj("GENERAL", own == null ? new JSONObject() : own);
            }
            case "ruixin.auth.logout":
                // ends the calling session only: another session of the same user stays
                imTokens.values().remove(sessionUser(token));
                sessions.remove(token);
                return "ok";
            case "ruixin.contact.account.check":
                return obj("exist", find(d.getString("account")) != null);
            default:
                return withSession(action, d, sessionUser(token));
        }
    }

    private Object withSession(String action, JSONObject d, String me) {
        JSONObject self = users.get(me);
        switch (action) {
            case "ruixin.auth.qrcode.verify":
                sessionUser(d.getString("token"));
                if (!me.equals(imTokens.get(d.getString("im_token")))) {
                    throw new Refused("1004", "二维码已失效");
                }
                return "verified";
            case "ruixin.auth.password.update":
            case "ruixin.auth.pbpassword.reset":
                return changePassword(self, d);
            // -------- device management
            case "ruixin.mdm.device.sync":
                device(me).putAll(d);
                return "ok";
            case "ruixin.mdm.device.status.get": {
                String uid = d.getString("uid") == null ? me : id(d.getString("uid"));
                JSONObject dev = device(uid);
                return obj("uid", uid, "device_id", dev.getString("device_id"),
                        "status", dev.getString("status") == null ? "normal" : dev.getString("status"));
            }
            case "ruixin.mdm.device.status.update":
                device(d.getString("uid") == null ? me : id(d.getString("uid"))).put("status", need(d, "status"));
                return "ok";
            // -------- contacts
            case "ruixin.contact.friend.list": {
                JSONArray list = new JSONArray();
                for (JSONObject f : friendsOf(me).values()) {
                    JSONObject entry = (JSONObject) f.clone();
                    entry.put("name", users.get(f.getString("login_id")).getString("name"));
                    list.add(entry);
                }
                return list;
            }
            case "ruixin.contact.friend.apply": {
                String to = id(need(d, "friend"));
                if (users.get(to).getIntValue("friend_permit") != 0) {
                    throw new Refused("2002", "对方不允许添加好友");
                }
                friendsOf(to).put(me, obj("login_id", me, "status", "wait", "description", d.getString("reason"),
                        "remark_name", d.getString("remark_name")));
                push(to, me, "rx.contact", "applyFriend@rx.contacts", obj("petitionerId", me, "petitionerLoginId", me,
                        "description", d.getString("reason"), "petitionerRealName", self.getString("name")));
                return "ok";
            }
            case "ruixin.contact.friend.add": {
                String other = id(need(d, "friend"));
                JSONObject request = friendsOf(me).get(other);
                if (request == null || !"wait".equals(request.getString("status"))) {
                    throw new Refused("2001", "没有该好友申请");
                }
                request.put("status", "accept");
                friendsOf(other).put(me, obj("login_id", me, "status", "accept"));
                push(other, me, "rx.contact", "confirmFriend@rx.contacts", obj("confirmerLoginId", me,
                        "confirmerRealName", self.getString("name"), "petitionerId", other));
                return "ok";
            }
            case "ruixin.contact.friend.del": {
                String other = id(need(d, "friend"));
                if (friendsOf(me).remove(other) == null) {
                    throw new Refused("2003", "不是好友");
                }
                friendsOf(other).remove(me);
                return "ok";
            }
            case "ruixin.contact.friend.permit":
                self.put("friend_permit", d.getIntValue("friend_permit"));
                return "ok";
            case "ruixin.contact.user.byemails": {
                JSONArray list = new JSONArray();
                for (String email : need(d, "emails").split(",")) {
                    JSONObject u = find(email.trim());
                    if (u != null) {
                        list.add(contact(u, me));
                    }
                }
                return list;
            }
            case "ruixin.contact.vcard.get": {
                String account = d.getString("account");
                return vcard(account == null || account.isEmpty() ? self : known(account));
            }
            case "ruixin.contact.vcard.update":
                for (Object o : BackendServer.array(d.get("vcards"))) {
                    JSONObject field = (JSONObject) o;
                    String key = field.getString("field");
                    if (!"user_id".equals(key) && !"login_id".equals(key) && !"password".equals(key)) {
                        self.put(key, field.get("value"));
                    }
                }
                return vcard(self);
            case "ruixin.contact.user.get":
                return contact(known(need(d, "id")), me);
            case "ruixin.contact.user.search": {
                String name = need(d, "name");
                JSONArray list = new JSONArray();
                for (JSONObject u : users.values()) {
                    if (u.getString("name").contains(name) || u.getString("login_id").contains(name)) {
                        list.add(contact(u, me));
                    }
                }
                return list;
            }
            case "ruixin.contact.mobile.update": {
                String mobile = need(d, "mobile");
                checkCode(mobile, d.getString("code"), true);
                self.put("mobile", mobile);
                return "ok";
            }
            case "ruixin.ruixintelephone.auth.get":
                return known(need(d, "login_id")).getJSONArray("voice_call");
            case "ruixin.contact.roster.get": {
                JSONArray list = new JSONArray();
                for (String id : rosterOf(me)) {
                    JSONObject u = users.get(id);
                    list.add(obj("account", me, "username", id, "realname", u.getString("name"), "avatar_url", u.getString("avatar_url")));
                }
                return list;
            }
            case "ruixin.contact.roster.add":
                for (String id : d.getJSONArray("users").toJavaList(String.class)) {
                    rosterOf(me).add(id(id));
                }
                return "ok";
            case "ruixin.contact.roster.del":
                for (String id : d.getJSONArray("users").toJavaList(String.class)) {
                    rosterOf(me).remove(id(id));
                }
                return "ok";
            // -------- departments
            case "ruixin.contact.org.company": {
                JSONObject company = companies.get(dept(need(d, "org_id")).getString("company_id"));
                return obj("company_id", company.getString("company_id"), "company_name", company.getString("company_name"));
            }
            case "ruixin.contact.org.parent": {
                JSONArray list = new JSONArray();
                for (JSONObject dep = dept(need(d, "org_id")); !dep.getString("parent_id").isEmpty(); ) {
                    dep = dept(dep.getString("parent_id"));
                    list.add(org(dep));
                }
                return list;
            }
            case "ruixin.contact.org.users": {
                String orgId = need(d, "org_id");
                dept(orgId);
                JSONArray depts = new JSONArray();
                for (JSONObject dep : departments.values()) {
                    if (orgId.equals(dep.getString("parent_id"))) {
                        depts.add(org(dep));
                    }
                }
                JSONArray members = new JSONArray();
                for (JSONObject u : users.values()) {
                    if (u.getJSONArray("orgs").contains(orgId)) {
                        members.add(contact(u, me));
                    }
                }
                return obj("depts", depts, "users", members);
            }
            case "ruixin.contact.org.default": {
                JSONObject org = org(dept(self.getString("org_id")));
                org.put("isDefault", "1");
                JSONArray list = new JSONArray();
                list.add(org);
                return list;
            }
            case "ruixin.contact.org.setdefault": {
                String orgId = need(d, "org_id");
                if (!self.getJSONArray("orgs").contains(orgId)) {
                    throw new Refused("3001", "不属于该部门");
                }
                self.put("org_id", orgId);
                return "ok";
            }
            case "ruixin.contact.org.multi": {
                JSONArray list = new JSONArray();
                for (String orgId : self.getJSONArray("orgs").toJavaList(String.class)) {
                    JSONObject dep = dept(orgId);
                    JSONObject company = companies.get(dep.getString("company_id"));
                    JSONArray collected = new JSONArray();
                    for (String c : collectsOf(me)) {
                        if (company.getString("company_id").equals(dept(c).getString("company_id"))) {
                            collected.add(obj("ACCOUNT_JID", me, "companyId", dept(c).getString("company_id"), "ORG_ID", c,
                                    "ORG_NAME", dept(c).getString("org_name"), "JU_NAME", company.getString("company_name"),
                                    "HAS_CHILD", hasChild(c), "order_num", dept(c).getIntValue("order_num")));
                        }
                    }
                    list.add(obj("ACCOUNT_JID", me, "companyId", company.getString("company_id"),
                            "companyName", company.getString("company_name"), "ORG_ID", orgId, "ORG_NAME", dep.getString("org_name"),
                            "JU_NAME", company.getString("company_name"), "HAS_CHILD", hasChild(orgId),
                            "major", orgId.equals(self.getString("org_id")), "collectdeptList", collected));
                }
                return list;
            }
            case "ruixin.contact.org.collect.list": {
                JSONArray list = new JSONArray();
                for (String c : collectsOf(me)) {
                    list.add(org(dept(c)));
                }
                return list;
            }
            case "ruixin.contact.org.collect.add":
                collectsOf(me).add(dept(need(d, "org_id")).getString("org_id"));
                return "ok";
            case "ruixin.contact.org.collect.del":
                if (!collectsOf(me).remove(need(d, "org_id"))) {
                    throw new Refused("3002", "未收藏该部门");
                }
                return "ok";
            // -------- settings, footprints, home page
            case "ruixin.custom.notify.get": {
                JSONObject setting = notifySettings.computeIfAbsent(me, k -> new JSONObject()).getJSONObject(need(d, "id"));
                return obj("enabled", setting == null || setting.getBooleanValue("enabled"));
            }
            case "ruixin.custom.notify.set":
                notifySettings.computeIfAbsent(me, k -> new JSONObject()).put(need(d, "id"),
                        obj("type", d.getIntValue("type"), "id", d.getString("id"), "enabled", d.getBooleanValue("enabled")));
                return "ok";
            case "ruixin.custom.notify.list":
                return new JSONArray(new ArrayList<>(notifySettings.computeIfAbsent(me, k -> new JSONObject()).values()));
            case "ruixin.custom.company.cover": {
                JSONObject company = companies.get(dept(self.getString("org_id")).getString("company_id"));
                String cover = company.getString("cover_url");
                return obj("cover_url", cover == null || cover.isEmpty() ? "" : absolute(cover));
            }
            case "ruixin.footstep.content.mine": {
                JSONArray mine = footsteps.getJSONArray(me);
                return obj("data", mine == null ? new JSONArray() : mine);
            }
            case "ruixin.homepage.custom.all":
            case "ruixin.homepage.custom.frame":
            case "ruixin.homepage.custom.pagelist":
            case "ruixin.homepage.custom.page":
            case "ruixin.homepage.custom.workbench":
                return homePage(action.substring("ruixin.homepage.custom.".length()), need(d, "org_id"));
            default:
                if (action.startsWith("ruixin.pubsub.")) {
                    return pubsub(action.substring("ruixin.pubsub.".length()), d, me);
                }
                if (action.startsWith("ruixin.group.")) {
                    return group(action.substring("ruixin.group.".length()), d, me);
                }
                if (action.startsWith("ruixin.task.")) {
                    return task(action.substring("ruixin.task.".length()), d, me);
                }
                throw new Refused("404", "未知的请求: " + action);
        }
    }

    // -------- pub-sub

    private Object pubsub(String op, JSONObject d, String me) {
        Set<String> mine = subscriptions.computeIfAbsent(me, k -> new LinkedHashSet<>());
        switch (op) {
            case "attention.list": {
                JSONArray list = new JSONArray();
                for (String nodeId : mine) {
                    list.add(node(nodes.get(nodeId), me));
                }
                return list;
            }
            case "list": {
                int subState = d.getIntValue("sub_state");
                int category = d.getIntValue("category_id");
                String key = d.getString("key");
                JSONArray list = new JSONArray();
                for (JSONObject n : nodes.values()) {
                    boolean followed = mine.contains(n.getString("node_id"));
                    boolean stateOk = subState == 2 || subState == 100 || (subState == 1) == followed;
                    boolean categoryOk = category <= 0 || category == n.getIntValue("category_id");
                    boolean keyOk = key == null || key.isEmpty() || n.getString("node_name").contains(key);
                    if (stateOk && categoryOk && keyOk) {
                        list.add(node(n, me));
                    }
                }
                return list;
            }
            case "history": {
                String nodeId = need(d, "node_id");
                int page = Math.max(1, d.getIntValue("page"));
                int size = d.getIntValue("page_size") > 0 ? d.getIntValue("page_size") : 20;
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject item : items) {
                    if (nodeId.equals(item.getString("node_id"))) {
                        all.add(0, item);
                    }
                }
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    JSONObject item = all.get(i);
                    JSONArray contents = new JSONArray();
                    contents.add(obj("message_id", item.getString("item_id"), "item_id", item.getString("item_id"), "index", 0,
                            "title", item.getString("title"), "summary", item.getString("summary"),
                            "link", absolute(item.getString("url"))));
                    list.add(obj("message_id", item.getString("item_id"), "conversation_id", nodeId,
                            "conversation_name", nodes.get(nodeId).getString("node_name"), "from_id", nodeId, "to_id", me,
                            "domain", "rx.pubsub", "msg_server_time", item.getLongValue("time"), "msg_type", "SINGLE_PUBSUB_NO_PIC",
                            "msg_content_type", "PUBSUB", "pubsub_msg_contents", contents));
                }
                return list;
            }
            case "info":
                return node(pubNode(need(d, "node_id")), me);
            case "modify": {
                String nodeId = pubNode(need(d, "node_id")).getString("node_id");
                int state = d.getIntValue("sub_state");
                if (state == 1) {
                    mine.add(nodeId);
                } else {
                    mine.remove(nodeId);
                }
                return obj("node_id", nodeId, "sub_state", state);
            }
            case "receipt":
                receipts.add(d);
                return "ok";
            case "click": {
                String nodeId = pubNode(need(d, "node_id")).getString("node_id");
                clicks.merge(nodeId, 1, Integer::sum);
                return obj("count", clicks.get(nodeId));
            }
            case "menu.pull":
                return pubNode(need(d, "node_id")).getJSONArray("menu");
            case "menu.interaction": {
                String menuId = need(d, "menu_id");
                for (JSONObject n : nodes.values()) {
                    for (Object m : n.getJSONArray("menu")) {
                        if (menuId.equals(((JSONObject) m).getString("interactiveID"))) {
                            JSONArray list = new JSONArray();
                            list.add(m);
                            return list;
                        }
                    }
                }
                throw new Refused("4002", "菜单不存在");
            }
            case "keyword.interaction": {
                JSONArray replies = pubNode(need(d, "node_id")).getJSONObject("keywords").getJSONArray(d.getString("extend_data"));
                return replies == null ? new JSONArray() : replies;
            }
            default:
                throw new Refused("404", "未知的请求: ruixin.pubsub." + op);
        }
    }

    private JSONObject node(JSONObject n, String me) {
        int subCount = 0;
        for (Set<String> s : subscriptions.values()) {
            subCount += s.contains(n.getString("node_id")) ? 1 : 0;
        }
        boolean followed = subscriptions.getOrDefault(me, new LinkedHashSet<>()).contains(n.getString("node_id"));
        String avatar = n.getString("avatar");
        return obj("node_id", n.getString("node_id"), "node_name", n.getString("node_name"),
                "avatar", avatar == null || avatar.isEmpty() ? "" : absolute(avatar),
                "description", n.getString("description"), "menu", n.getJSONArray("menu").toJSONString(),
                "node_type", n.getIntValue("node_type"), "category_id", n.getIntValue("category_id"), "sub_count", subCount,
                "sub_state", followed ? 1 : 0, "update_time", System.currentTimeMillis());
    }

    private JSONObject pubNode(String nodeId) {
        JSONObject n = nodes.get(nodeId);
        if (n == null) {
            throw new Refused("4001", "订阅号不存在");
        }
        return n;
    }

    // -------- groups

    private Object group(String op, JSONObject d, String me) {
        if ("create".equals(op)) {
            String groupId = "g" + ids.incrementAndGet();
            JSONArray members = new JSONArray();
            members.add(obj("id", me, "role", 2));
            for (String m : d.getJSONArray("members").toJavaList(String.class)) {
                if (!id(m).equals(me)) {
                    members.add(obj("id", id(m), "role", 0));
                }
            }
            String name = d.getString("group_name");
            groups.put(groupId, obj("group_id", groupId, "group_name", name == null || name.isEmpty() ? "群聊" : name,
                    "creator", me, "members", members, "files", new JSONArray()));
            return obj("group_id", groupId);
        }
        JSONObject group = groups.get(need(d, "group_id"));
        if (group == null) {
            throw new Refused("5001", "群组不存在");
        }
        JSONArray members = group.getJSONArray("members");
        int myRole = role(members, me);
        if (myRole < 0) {
            throw new Refused("5002", "不是群成员");
        }
        switch (op) {
            case "info":
                return group.clone();
            case "members":
                return members;
            case "invite":
                for (String m : d.getJSONArray("members").toJavaList(String.class)) {
                    if (role(members, id(m)) < 0) {
                        members.add(obj("id", id(m), "role", 0));
                    }
                }
                return "ok";
            case "kick":
                if (myRole == 0) {
                    throw new Refused("5003", "没有权限");
                }
                for (String m : d.getJSONArray("members").toJavaList(String.class)) {
                    members.removeIf(o -> id(m).equals(((JSONObject) o).getString("id")) && ((JSONObject) o).getIntValue("role") < 2);
                }
                return "ok";
            case "managers.modify": {
                if (myRole != 2) {
                    throw new Refused("5003", "没有权限");
                }
                List<String> managers = d.getJSONArray("managers").toJavaList(String.class);
                for (Object o : members) {
                    JSONObject m = (JSONObject) o;
                    if (m.getIntValue("role") < 2) {
                        m.put("role", managers.contains(m.getString("id")) ? 1 : 0);
                    }
                }
                return "ok";
            }
            case "subject":
                group.put("group_name", need(d, "group_name"));
                return "ok";
            case "quit":
                members.removeIf(o -> me.equals(((JSONObject) o).getString("id")));
                return "ok";
            case "file.list": {
                JSONArray files = group.getJSONArray("files");
                int page = Math.max(1, d.getIntValue("page"));
                int count = d.getIntValue("page_count") > 0 ? d.getIntValue("page_count") : 20;
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * count; i < Math.min(files.size(), page * count); i++) {
                    list.add(files.get(i));
                }
                return list;
            }
            case "file.delete":
                if (!group.getJSONArray("files").removeIf(o -> d.getString("file_id").equals(((JSONObject) o).getString("file_id")))) {
                    throw new Refused("5004", "文件不存在");
                }
                return d.getString("file_id");
            case "file.property.get":
                return file(group, d);
            case "file.property.set": {
                JSONObject file = file(group, d);
                for (String key : d.keySet()) {
                    if (!"group_id".equals(key) && !"file_id".equals(key)) {
                        file.put(key, d.get(key));
                    }
                }
                return file;
            }
            default:
                throw new Refused("404", "未知的请求: ruixin.group." + op);
        }
    }

    private static int role(JSONArray members, String id) {
        for (Object o : members) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return ((JSONObject) o).getIntValue("role");
            }
        }
        return -1;
    }

    private static JSONObject file(JSONObject group, JSONObject d) {
        for (Object o : group.getJSONArray("files")) {
            if (((JSONObject) o).getString("file_id").equals(d.getString("file_id"))) {
                return (JSONObject) o;
            }
        }
        throw new Refused("5004", "文件不存在");
    }

    // -------- missions (TODO)

    private Object task(String op, JSONObject d, String me) {
        if ("insert".equals(op)) {
            String taskId = "t" + ids.incrementAndGet();
            JSONObject task = (JSONObject) d.clone();
            task.remove("user_id");
            task.put("task_id", taskId);
            task.put("admin_id", me);
            task.put("task_state", "STATE_UNDONE");
            task.put("is_complete", "STATE_UNDONE");
            task.put("ctime", System.currentTimeMillis());
            aliases(task);
            missions.put(taskId, task);
            return obj("task_id", taskId);
        }
        if ("getList".equals(op)) {
            JSONArray list = new JSONArray();
            for (JSONObject t : missions.values()) {
                JSONObject view = taskView(t, me);
                if (view.getBooleanValue("is_creator") || view.getBooleanValue("is_executor") || view.getBooleanValue("is_copy")) {
                    list.add(view);
                }
            }
            return obj("items", list, "total", list.size());
        }
        JSONObject task = missions.get(need(d, "task_id"));
        if (task == null) {
            throw new Refused("6001", "待办不存在");
        }
        JSONObject view = taskView(task, me);
        switch (op) {
            case "get":
                if (!view.getBooleanValue("is_creator") && !view.getBooleanValue("is_executor") && !view.getBooleanValue("is_copy")) {
                    throw new Refused("6002", "没有权限");
                }
                return view;
            case "update":
                creatorOnly(view);
                for (String key : d.keySet()) {
                    if (!"user_id".equals(key) && !"task_id".equals(key)) {
                        task.put(key, d.get(key));
                    }
                }
                aliases(task);
                return "ok";
            case "updateComplete":
                if (d.containsKey("task_state")) {
                    creatorOnly(view);
                    task.put("task_state", d.getString("task_state"));
                }
                if (d.containsKey("member_state")) {
                    task.put("is_complete", d.getString("member_state"));
                    String members = task.getString("execute_members");
                    if (members != null && members.trim().startsWith("[")) {
                        JSONArray list = JSON.parseArray(members);
                        for (Object m : list) {
                            if (me.equals(((JSONObject) m).getString("login_id"))) {
                                ((JSONObject) m).put("is_complete", d.getString("member_state"));
                                ((JSONObject) m).put("complete_time", System.currentTimeMillis());
                            }
                        }
                        task.put("execute_members", list.toJSONString());
                    }
                }
                return "ok";
            case "delete":
                creatorOnly(view);
                missions.remove(task.getString("task_id"));
                return "ok";
            default:
                throw new Refused("404", "未知的请求: ruixin.task." + op);
        }
    }

    /** The app sends a task's type and level as "type" and "task_level" and reads them as their aliases. */
    private static void aliases(JSONObject task) {
        if (task.containsKey("type")) {
            task.put("task_type_alias", task.remove("type"));
        }
        if (task.containsKey("task_level")) {
            task.put("major_alias", task.remove("task_level"));
        }
    }

    private static void creatorOnly(JSONObject view) {
        if (!view.getBooleanValue("is_creator")) {
            throw new Refused("6002", "没有权限");
        }
    }

    private static JSONObject taskView(JSONObject task, String me) {
        JSONObject view = (JSONObject) task.clone();
        view.put("is_creator", me.equals(task.getString("admin_id")));
        view.put("is_executor", listed(task.getString("execute_members"), me));
        view.put("is_copy", listed(task.getString("cc_members"), me));
        return view;
    }

    private static boolean listed(String members, String me) {
        if (members == null) {
            return false;
        }
        // the app sends a JSON list of members ({login_id, username, is_complete, ...})
        if (members.trim().startsWith("[")) {
            for (Object m : JSON.parseArray(members)) {
                if (me.equals(((JSONObject) m).getString("login_id"))) {
                    return true;
                }
            }
            return false;
        }
        for (String m : members.split(",")) {
            if (m.trim().equals(me)) {
                return true;
            }
        }
        return false;
    }

    // -------- attachment preview, EdgeProxy, contact center

    synchronized JSONObject preview(String fileUrl, String fileName) {
        if (fileUrl == null || fileUrl.isEmpty()) {
            return null;
        }
        String name = fileName == null || fileName.isEmpty() ? fileUrl.substring(fileUrl.lastIndexOf('/') + 1) : fileName;
        return obj("file_name", name, "file_url", fileUrl,
                "preview_url", baseUrl + "core/onlineview/view/" + Integer.toHexString(fileUrl.hashCode()) + ".html");
    }

    /**
     * {service, params}: "user.get" answers the user params.login_id in body.information.
     */
    synchronized JSONObject edgeProxy(JSONObject request) {
        JSONObject error = obj("errorcode", "0", "errormsg", "");
        Object information = null;
        JSONObject params = request.getJSONObject("params");
        JSONObject u = params == null ? null : find(params.getString("login_id"));
        if (!"user.get".equals(request.getString("service"))) {
            error = obj("errorcode", "404", "errormsg", "未知的服务");
        } else if (u == null) {
            error = obj("errorcode", "1", "errormsg", "用户不存在");
        } else {
            information = vcard(u);
        }
        return obj("body", obj("error", error, "information", information));
    }

    /**
     * Phone registration: "sms" sends a code to a company user's number not yet registered,
     * "verify" checks it. Codes C000/C001 and messages S000, F001-F005 as the app reads them.
     */
    synchronized JSONObject contactCenter(String step, String mobile, String code) {
        if (mobile == null || mobile.isEmpty()) {
            return obj("code", "C001", "message", "F001");
        }
        JSONObject u = find(mobile);
        if ("sms".equals(step)) {
            if (u == null) {
                return obj("code", "C001", "message", "F002");
            }
            if (u.getBooleanValue("registered")) {
                return obj("code", "C001", "message", "F003");
            }
            sendCode(mobile, false, null);
            return obj("code", "C000", "message", "S000");
        }
        if ("verify".equals(step)) {
            if (u == null || code == null || !code.equals(codes.get(mobile))) {
                return obj("code", "C001", "message", "F005");
            }
            codes.remove(mobile);
            u.put("registered", true);
            return obj("code", "C000", "message", "S000");
        }
        return obj("code", "C999", "message", "F999");
    }

    // -------- helpers

    private Object login(JSONObject d) {
        JSONObject u = find(d.getString("account"));
        if (u == null) {
            throw new Refused("1002", "用户不存在");
        }
        if (!u.getString("password").equals(d.getString("password"))) {
            throw new Refused("1001", "用户名或密码错误");
        }
        if (d.getString("device_id") != null) {
            device(u.getString("user_id")).put("device_id", d.getString("device_id"));
        }
        return newSession(u);
    }

    private Object kick(JSONObject d) {
        JSONObject u = find(d.getString("account"));
        if (u == null || !u.getString("password").equals(d.getString("password"))) {
            throw new Refused("1001", "用户名或密码错误");
        }
        sessions.values().remove(u.getString("user_id"));
        return "ok";
    }

    private Object renew(String token) {
        String userId = sessionUser(token);
        sessions.remove(token);
        return newSession(users.get(userId));
    }

    private JSONObject newSession(JSONObject u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.getString("user_id"));
        return obj("token", token, "user_id", u.getString("user_id"), "login_id", u.getString("login_id"),
                "name", u.getString("name"), "expire_time", System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
    }

    private String sessionUser(String token) {
        String userId = token == null ? null : sessions.get(token);
        if (userId == null) {
            throw new Refused("401", "登录已失效，请重新登录");
        }
        return userId;
    }

    private Object changePassword(JSONObject u, JSONObject d) {
        if (!u.getString("password").equals(d.getString("old_password"))) {
            throw new Refused("1005", "原密码错误");
        }
        u.put("password", need(d, "new_password"));
        return "ok";
    }

    /**
     * A 6-digit code for a number or account; knownOnly refuses one no user has.
     */
    private Object sendCode(String to, boolean knownOnly, String idCode) {
        if (knownOnly && find(to) == null) {
            throw new Refused("1002", "用户不存在");
        }
        String code = String.format("%06d", Math.abs(UUID.randomUUID().hashCode()) % 1000000);
        codes.put(to, code);
        return idCode == null ? "sent" : idCode;
    }

    private void checkCode(String to, String code, boolean consume) {
        if (code == null || !code.equals(codes.get(to))) {
            throw new Refused("1003", "验证码错误");
        }
        if (consume) {
            codes.remove(to);
        }
    }

    private void push(String to, String from, String domain, String event, JSONObject data) {
        if (imPush != null) {
            imPush.push(to, from, domain, event, data);
        }
    }

    private JSONObject find(String idOrAccount) {
        if (idOrAccount == null) {
            return null;
        }
        if (users.containsKey(idOrAccount)) {
            return users.get(idOrAccount);
        }
        for (JSONObject u : users.values()) {
            if (idOrAccount.equals(u.getString("login_id")) || idOrAccount.equalsIgnoreCase(u.getString("email"))
                    || idOrAccount.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject known(String idOrAccount) {
        JSONObject u = find(idOrAccount);
        if (u == null) {
            throw new Refused("1002", "用户不存在");
        }
        return u;
    }

    private String id(String idOrAccount) {
        return known(idOrAccount).getString("user_id");
    }

    private JSONObject dept(String orgId) {
        JSONObject dep = orgId == null ? null : departments.get(orgId);
        if (dep == null) {
            throw new Refused("3003", "部门不存在");
        }
        return dep;
    }

    private String hasChild(String orgId) {
        for (JSONObject dep : departments.values()) {
            if (orgId.equals(dep.getString("parent_id"))) {
                return "1";
            }
        }
        return "0";
    }

    private JSONObject org(JSONObject dep) {
        JSONObject company = companies.get(dep.getString("company_id"));
        return obj("org_id", dep.getString("org_id"), "org_name", dep.getString("org_name"),
                "juName", company.getString("company_name"), "has_child", hasChild(dep.getString("org_id")),
                "orderNum", dep.getIntValue("order_num"), "companyId", company.getString("company_id"), "isDefault", "0");
    }

    private JSONObject vcard(JSONObject u) {
        JSONObject dep = departments.get(u.getString("org_id"));
        // the org path: the user's department under its parents, top first
        String path = "";
        for (JSONObject p = dep; p != null; p = departments.get(p.getString("parent_id"))) {
            path = path.isEmpty() ? p.getString("org_name") : p.getString("org_name") + "/" + path;
        }
        JSONObject other = u.getJSONObject("other_info");
        return obj("uid", u.getString("user_id"), "loginid", u.getString("login_id"), "username", u.getString("user_id"),
                "real_name", u.getString("name"), "nick_name", u.getString("name"), "email", u.getString("email"),
                "cellphone", u.getString("mobile"), "telephone", u.getString("telephone"), "position", u.getString("position"),
                "org_id", u.getString("org_id"), "department", dep == null ? "" : dep.getString("org_name"),
                "ju_name", dep == null ? "" : companies.get(dep.getString("company_id")).getString("company_name"),
                "friend_permit", u.getIntValue("friend_permit"), "avatar_url", u.getString("avatar_url"), "is_active", "0",
                "last_update_time", System.currentTimeMillis(),
                "org_path_name", path, "other_info", other == null ? null : other.toJSONString());
    }

    private JSONObject contact(JSONObject u, String me) {
        JSONObject dep = departments.get(u.getString("org_id"));
        JSONObject friend = friendsOf(me).get(u.getString("user_id"));
        return obj("id", u.getString("user_id"), "login_id", u.getString("login_id"), "name", u.getString("name"),
                "email", u.getString("email"), "orgname", dep == null ? "" : dep.getString("org_name"),
                "isFriend", friend != null && "accept".equals(friend.getString("status")) ? "1" : "0",
                "friend_permit", u.getIntValue("friend_permit"), "isActive", "0", "office_phone", u.getString("telephone"),
                "mobile_phone", u.getString("mobile"));
    }

    private Object homePage(String part, String orgId) {
        JSONObject page = homepage.getJSONObject(orgId);
        if (page == null) {
            throw new Refused("7001", "该机构没有自定义首页");
        }
        switch (part) {
            case "frame":
                return obj("frame_type", page.getIntValue("frame_type"), "icons", page.getJSONArray("icons"));
            case "pagelist":
                return page.getJSONArray("page_list");
            case "page":
                return page.getJSONArray("pages");
            case "workbench":
                return page.getJSONArray("workbench");
            default:
                return page;
        }
    }

    private JSONObject device(String uid) {
        return devices.computeIfAbsent(uid, k -> new JSONObject());
    }

    private Map<String, JSONObject> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private Set<String> rosterOf(String userId) {
        return rosters.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private Set<String> collectsOf(String userId) {
        return collects.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private String absolute(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url;
    }

    private static String need(JSONObject d, String key) {
        String value = d.getString(key);
        if (value == null || value.isEmpty()) {
            throw new Refused("400", "缺少参数: " + key);
        }
        return value;
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }
}
