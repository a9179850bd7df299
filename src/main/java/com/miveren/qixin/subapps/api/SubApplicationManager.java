/*
 * Registers sub-application launchers by id and lists them per group in the current account's
 * saved order. It also dispatches entry by id or by jump data, and forwards logout to every
 * launcher. All state is the launchers map, filled by registerSubApplication; the other methods
 * only read it. getSubApplications also saves a first-time order for an account through
 * MySubApplicationManager.
 */
package com.miveren.qixin.subapps.api;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.manager.MySubAppDBManager;
import com.miveren.qixin.subapps.MySubApplicationManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 子应用注册与启动：按子应用 id 登记启动器(RuixinApp.initAsLibrary 中注册)，按 id 或跳转数据进入子应用
 */
public class SubApplicationManager {

    private static final String TAG = "SubApplicationManager";
    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    private static SubApplicationManager instance;

    /**
     * Keeps registration order, which getSubApplications uses both as the default order and for
     * apps missing from a saved order.
     */
    private final Map<String, SubApplicationAdapter> launchers = new LinkedHashMap<>();

    public static synchronized SubApplicationManager getInstance() {
        if (instance == null) {
            instance = new SubApplicationManager();
        }
        return instance;
    }

    /**
     * 注册子应用的启动器；同一 id 再次注册时替换原来的
     */
    public void registerSubApplication(String subAppId, String subAppName, String groupId, SubApplicationAdapter launcher) {
        SubApplication info = new SubApplication();
        info.setSubAppId(subAppId);
        info.setSubAppName(subAppName);
        info.setSubGroupId(groupId);
        // The index is the map size before the put. Re-registering an existing id keeps its map
        // position but gives it a new index: with A and B registered, registering A again sets A's
        // index to 2 while A stays first.
        info.setSubAppIndex(launchers.size());
        launcher.applicationInfo = info;
        launchers.put(subAppId, launcher);
    }

    public boolean isAppRegisted(String subAppId, Context context) {
        return launchers.containsKey(subAppId);
    }

    public SubApplicationAdapter getSubApplication(String subAppId) {
        return launchers.get(subAppId);
    }

    /**
     * 分组下已注册的子应用，按当前账号保存的顺序排列；账号还没有该分组的记录时按注册顺序保存一份
     */
    public List<SubApplication> getSubApplications(Context context, String groupId) {
        List<SubApplication> registered = new ArrayList<>();
        for (SubApplicationAdapter launcher : launchers.values()) {
            // groupId must be non-null because equals is called on it.
            if (groupId.equals(launcher.applicationInfo.getSubGroupId())) {
                registered.add(launcher.applicationInfo);
            }
        }
        String account = RuixinInstance.getInstance().getRuixinAccount().userId();
        // With no logged-in account, registration order is returned and nothing is saved.
        if (account == null) {
            return registered;
        }
        List<MySubApplication> mine = MySubAppDBManager.getInstance(context).queryByGroupId(account, groupId);
        // The first time an account sees a group, the registration order is saved as that
        // account's order.
        if (mine.isEmpty()) {
            for (SubApplication subApplication : registered) {
                subApplication.setAccount(account);
            }
            MySubApplicationManager.getInstance().updateMySubapps(context, registered, groupId);
            return registered;
        }
        List<SubApplication> ordered = new ArrayList<>();
        for (MySubApplication my : mine) {
            SubApplicationAdapter launcher = launchers.get(my.getSubAppId());
            // remove matches the exact stored instance, so saved ids that are unregistered, belong
            // to another group, or repeat are skipped.
            if (launcher != null && registered.remove(launcher.applicationInfo)) {
                ordered.add(launcher.applicationInfo);
            }
        }
        // Registered apps missing from the saved order follow it in registration order. For a
        // saved order [C, A] and group apps [A, B, C], the result is [C, A, B].
        ordered.addAll(registered);
        return ordered;
    }

    /**
     * 按 id 进入子应用；未注册时返回 false
     */
    public boolean enterSubApplication(String subAppId, Context context) {
        SubApplicationAdapter launcher = launchers.get(subAppId);
        if (launcher == null) {
            LogUtils.e(TAG, "not registered: " + subAppId);
            return false;
        }
        launcher.enterSubApplication(context);
        return true;
    }

    /**
     * 带跳转数据(分享链接)进入子应用；未注册时返回 false
     */
    public boolean enterSubApplication(SubAppJumpModel jumpModel, Context context) {
        SubApplicationAdapter launcher = launchers.get(jumpModel.getSubAppId());
        if (launcher == null) {
            LogUtils.e(TAG, "not registered: " + jumpModel.getSubAppId());
            return false;
        }
        // Only intent-based launchers receive the jump model; other launchers get a plain entry.
        if (launcher instanceof SubApplicationIntentAdapter) {
            ((SubApplicationIntentAdapter) launcher).enterSubAppWithMoudleName(jumpModel, context);
        } else {
            launcher.enterSubApplication(context);
        }
        return true;
    }

    /**
     * 用户登出：通知每个子应用
     */
    public void userLogout() {
        // Each launcher is notified in registration order.
        for (SubApplicationAdapter launcher : launchers.values()) {
            launcher.userLogout();
        }
    }
}
