/*
 * Opens the Qiyu (Unicorn) customer-service chat as a sub-application. initSDK registers the app
 * key, default options and a FrescoImageLoader with Unicorn. enterSubApplication calls enterQiyu,
 * which builds a ConsultSource, pushes the current user's profile through initUserInfo and opens
 * the service activity. The static gVipLevel is shared state: initUserInfo recomputes it from the
 * user's other-info JSON, enterQiyu copies it into the consult source right afterwards, and
 * userLogout clears it together with the Unicorn session.
 */
package com.miveren.qixin.subapps.qiyu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.api.SubApplicationAdapter;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description :7鱼客服子应用
 */

public class QiYuSubApplication extends SubApplicationAdapter {

    /**
     * Holds 0 for ordinary users and 11 when the user's other info has is_vip equal to 1; static,
     * so every instance and both static helpers see one value.
     */
    private static int gVipLevel;

    @Override
    public Intent getIntent(Context context, String type, String templateCode, int groupResId) {
        // Adds no behaviour; the override only delegates to the adapter.
        return super.getIntent(context, type, templateCode, groupResId);
    }

    @Override
    public void enterSubApplication(Context context) {
        super.enterSubApplication(context);
        enterQiyu(context);
    }

    /**
     * @Description: 根据key初始化7鱼客服sdk
     */
    public static void initSDK(Application application) {
        Unicorn.init(application, GlobalConfig.QIYUKF_APP_KEY, options(), new FrescoImageLoader(application));
    }

    /**
     * @description : 初始化7鱼客服的用户信息
     */
    public static void initUserInfo(Context context, UserInfo currentUser) {
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        // currentUser must be non-null; enterQiyu checks this before calling.
        ysfUserInfo.userId = currentUser.getUid();

        // Unicorn receives the profile as a JSON array string of key/value entries. The first
        // three carry no index or label, while the rest carry index 1 to 5 and a display label.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(createJSON("real_name", currentUser.getRealName()));
        jsonArray.put(createJSON("email", currentUser.getEmail()));
        jsonArray.put(createJSON("mobile_phone", currentUser.getCellphone()));

        //账号信息
        String org_name = RuixinInstance.getInstance().getRuixinAccount().selfAccount().getCompanyName();
        jsonArray.put(createJSON("user_name", currentUser.getUsername(), 1, "\u767b\u5f55\u8d26\u53f7"));
        jsonArray.put(createJSON("company_name", org_name, 2, "\u6240\u5c5e\u79df\u6237"));
        jsonArray.put(createJSON("org_name", currentUser.getDepartment(), 3, "\u6240\u5728\u7ec4\u7ec7"));
        jsonArray.put(createJSON("channel", context.getResources().getString(R.string.app_name_channel), 4, "\u6765\u6e90\u5e73\u53f0"));
        jsonArray.put(createJSON("version", PhoneUtils.getVersionName(context.getPackageName(), context), 5, "\u79fb\u52a8\u7aef\u7248\u672c\u53f7"));

        JSONObject jsonObject = JSON.parseObject(currentUser.getOtherInfo());
        // Reset before evaluating so a previous user's level cannot carry over: is_vip 1 gives 11,
        // while is_vip 0, a missing key or unparsable other info leaves 0.
        gVipLevel = 0;
        // The emptiness check guards against a null or empty parse result before is_vip is read.
        if (EmptyUtils.isNotEmpty(jsonObject) && jsonObject.containsKey("is_vip")) {
            if (jsonObject.getIntValue("is_vip") == 1) {
                gVipLevel = 11;
            }
        }

        // Only the profile array goes into data; the VIP level is not sent here but travels in
        // consultSource.vipLevel.
        ysfUserInfo.data = jsonArray.toString();
        Unicorn.setUserInfo(ysfUserInfo);

    }

    /**
     * @description : 用户登出时处理的业务
     */
    @Override
    public void userLogout() {
        logout();
        gVipLevel = 0;
    }

    /**
     * @Description: 进入7鱼客服
     */
    public void enterQiyu(Context context) {
        String title = context.getString(R.string.app_name_channel);
        ConsultSource consultSource = new ConsultSource("http://m.app.example", title, title + "-子应用页面");
        // The robot key must be a numeric string, otherwise Long.parseLong throws
        // NumberFormatException out of this method.
        consultSource.robotId = Long.parseLong(GlobalConfig.QIYUKF_ROBOT_KEY);
        // The group id is optional and stays unset when its key is empty.
        if (!TextUtils.isEmpty(GlobalConfig.QIYUKF_GROUP_KEY)) {
            consultSource.groupId = Long.parseLong(GlobalConfig.QIYUKF_GROUP_KEY);
        }
        UserInfo currentUser = RuixinInstance.getInstance().getRuixinAccount().selfUserInfo();
        // Without a signed-in user, no profile is sent and vipLevel is left untouched.
        if (currentUser != null) {
            initUserInfo(context, currentUser);
            // Must follow initUserInfo, because that call is what recomputes gVipLevel for this
            // user.
            consultSource.vipLevel = gVipLevel;
        }
        Unicorn.openServiceActivity(context, title, consultSource);
    }

    /**
     * @Description: 退出当前账号
     */
    private static void logout() {
        Unicorn.logout();
    }

    /**
     * @Description: 创建7鱼客服jsonobject
     */
    private static org.json.JSONObject createJSON(String key, String value) {
        // The JSONException is ignored. With a null value, org.json's put removes the field, so an
        // absent email yields an entry holding only the key.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("value", value);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    private static org.json.JSONObject createJSON(String key, String value, int index, String label){
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("key",key);           //必须字段
            jsonObject.put("value",value);    //必须字段
            // The index is stored as a string, for example 3 becomes "3".
            jsonObject.put("index",index+"");
            jsonObject.put("label",label);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * The options carry only a default status-bar notification config.
     */
    private static YSFOptions options() {
        YSFOptions options = new YSFOptions();
        UICustomization uiCustomization = new UICustomization();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }
}
