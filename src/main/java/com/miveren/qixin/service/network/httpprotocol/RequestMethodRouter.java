/*
 * Maps each action name to a service path in one shared table filled once at class load, and turns
 * an action into the address its request is posted to. The static block fills methodMap through
 * route(), which files every listed action under a single path. getUrl() then reads the table,
 * returning a full http or https entry unchanged and appending a relative one to the REST root.
 */
package com.miveren.qixin.service.network.httpprotocol;

import com.miveren.qixin.utils.global.UrlConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Action name to the address its request is posted to. A relative path is taken from
 * UrlConfig.getRestfulUrl(); a full URL (e.g. one the server-driven settings put in) is used as is.
 */
public class RequestMethodRouter {
    /**
     * getUrl appends these paths directly after UrlConfig.getRestfulUrl() with no separator, so
     * any slash between root and path must come from the root.
     */
    private static final String AUTH = "core/auth/api";
    private static final String CONTACT = "core/contact/api";
    private static final String MDM = "core/mdm/api";
    private static final String CUSTOM = "core/custom/api";
    private static final String PUBSUB = "core/pubsub/api";
    private static final String GROUP = "core/group/api";
    private static final String TASK = "biz/task/api";
    private static final String PB = "biz/pb/api";

    /**
     * The map is public and concurrent, so an entry can be replaced at run time while requests
     * read it, for example with a full URL. A later put for the same action overrides its route.
     */
    public static final Map<String, String> methodMap = new ConcurrentHashMap<>();

    static {
        // The static block runs before any getUrl call can read the map, so every action listed
        // here is routed by then. An action listed under two paths would keep the last one
        // written.
        route(AUTH, "ruixin.auth.hint.get", "ruixin.auth.qrcode.verify", "ruixin.auth.login", "ruixin.auth.kick",
                "ruixin.auth.renew", "ruixin.auth.logout", "ruixin.auth.imtoken.get", "ruixin.app.version.get",
                "ruixin.auth.pbcode.get", "ruixin.auth.code.get", "ruixin.auth.code.check",
                "ruixin.auth.password.reset", "ruixin.auth.pbpassword.reset", "ruixin.auth.password.update",
                "ruixin.auth.pbpassword.update");
        route(MDM, "ruixin.mdm.device.sync", "ruixin.mdm.device.syncanonymous", "ruixin.mdm.device.status.get",
                "ruixin.mdm.device.status.update");
        route(CONTACT, "ruixin.contact.friend.list", "ruixin.contact.friend.add", "ruixin.contact.friend.permit",
                "ruixin.contact.user.byemails", "ruixin.contact.friend.apply", "ruixin.contact.vcard.get",
                "ruixin.contact.vcard.update", "ruixin.contact.user.get", "ruixin.contact.user.search",
                "ruixin.contact.account.check", "ruixin.contact.org.company", "ruixin.contact.org.parent",
                "ruixin.contact.org.users", "ruixin.contact.org.default", "ruixin.contact.org.setdefault",
                "ruixin.contact.org.multi", "ruixin.contact.org.collect.list", "ruixin.contact.org.collect.add",
                "ruixin.contact.org.collect.del", "ruixin.contact.roster.get", "ruixin.contact.roster.add",
                "ruixin.contact.roster.del", "ruixin.contact.friend.del", "ruixin.contact.mobile.update",
                "ruixin.ruixintelephone.auth.get");
        route(CUSTOM, "ruixin.custom.setting.get", "ruixin.custom.company.cover", "ruixin.homepage.custom.all",
                "ruixin.homepage.custom.frame", "ruixin.homepage.custom.pagelist", "ruixin.homepage.custom.page",
                "ruixin.homepage.custom.workbench", "ruixin.custom.notify.get", "ruixin.custom.notify.set",
                "ruixin.custom.notify.list");
        route(PUBSUB, "ruixin.pubsub.attention.list", "ruixin.pubsub.list", "ruixin.pubsub.history",
                "ruixin.pubsub.info", "ruixin.pubsub.modify", "ruixin.pubsub.receipt", "ruixin.pubsub.click",
                "ruixin.pubsub.menu.interaction", "ruixin.pubsub.keyword.interaction", "ruixin.pubsub.menu.pull");
        route(GROUP, "ruixin.group.create", "ruixin.group.info", "ruixin.group.members",
                "ruixin.group.invite", "ruixin.group.kick", "ruixin.group.managers.modify", "ruixin.group.subject",
                "ruixin.group.quit", "ruixin.group.file.list", "ruixin.group.file.delete",
                "ruixin.group.file.property.get", "ruixin.group.file.property.set");
        route(TASK, "ruixin.task.insert", "ruixin.task.delete", "ruixin.task.update", "ruixin.task.updateComplete",
                "ruixin.task.getList", "ruixin.task.get");
        route(PB, "ruixin.footstep.content.mine");
    }

    private static void route(String path, String... actions) {
        for (String action : actions) {
            // ConcurrentHashMap rejects null keys and values, so neither the path nor any action
            // passed to route may be null.
            methodMap.put(action, path);
        }
    }

    /**
     * The full address for an action; an action with no route goes to the REST root.
     */
    public static String getUrl(String action) {
        // Null is checked first because ConcurrentHashMap.get throws on a null key. A null action
        // and an unrouted one both fall through to the empty path, which yields the bare REST
        // root.
        String path = action == null ? null : methodMap.get(action);
        if (path == null) {
            path = "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return UrlConfig.getRestfulUrl() + path;
    }
}
