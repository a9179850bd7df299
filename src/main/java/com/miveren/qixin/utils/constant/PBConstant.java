/*
 * Collects fixed keys, request codes and default page addresses, and resolves configurable page
 * addresses and a group size at run time. Each getter asks the custom config manager of the
 * RuixinInstance singleton for one named key and passes a built-in default as the fallback
 * argument. If EmptyUtils.isNotEmpty rejects the returned value, the getter puts that same default
 * back, so callers get the default rather than a rejected value. Defaults are the constants
 * declared here or fields of GlobalConfig and Constants. Each call reads the config manager again,
 * so the getters keep no state and can be called in any order.
 */
package com.miveren.qixin.utils.constant;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.rfutils.utils.EmptyUtils;

public class PBConstant {

    public final static String PB_POPUP_MENU_CHAT_TYPE = "chatMenuType";
    public final static String PB_POPUP_MENU_GROUP_TYPE = "groupMenuType";
    public final static String PB_POPUP_MENU_PUBSUB_TYPE = "pubsubMenuType";

    public final static String PB_MYSELF_SUBSCRIPTION_URL = "http://portal.example:2050/dingyue/itemview.php?item_id=44956&time=1502344959052";
    public final static String PB_MYSELF_CREATE_URL = "http://portal.example:2050/dingyue/itemview.php?item_id=46298&time=1502344959051";
    public final static String PB_MYSELF_ERROR_PAGE_URL = "file:///android_asset/myFootprints_error_page.html?failedUrl=";

    public final static String PETROL_SUBAPP_WORK_APPCATEGROYS = "management";//工作应用列表类别
    public final static String PETROL_SUBAPP_SERVICE_APPCATEGROYS = "service";//便民应用列表类别

    public final static String URL_RESOURCE = "petrol_url_resource";

    public final static String PASS_WORD_LOGIN = "com.miveren.partybuild.activity.PBLoginActivity.class";

    public static final String PB_ADD_SUBAPPLICATION = "pb_add_subapplication";
    public static final String PB_ADD_EMPTY_SUBAPPLICATION = "pb_add_empty_subapplication";

    /**
     * Built-in defaults for the four configurable pages below; each getter falls back to one of
     * these when the config lookup gives nothing usable.
     */
    public final static String PP_MYSELF_SELF_PORTRAIT_URL = "http://media.example:8888/mobile/template/mine/dy_self-portrait/index.html";
    public final static String PP_MYSELF_STUDY_URL = "http://study.example:8888/www/index.html?page=OnlineStudyListPage";
    public final static String PP_MYSELF_QUIZ_URL = "http://study.example:8888/www/index.html?page=OnlineExamListPage";
    public final static String PP_MYSELF_INVESTIGATION_URL = "http://study.example:8888/www/index.html?page=QuestionnaireListPage";



    /**
     * Two request codes with distinct values, 1001 and 1002, so code that receives one can tell
     * which was sent.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1001;
    public static final int REQUEST_LOGIN_CLOSE = 1002;

    /**
     * 获取【我的-自画像】接口
     * @return
     */
    public static String getPBMySelfPortraitUrl() {
        // The default is supplied twice: as the optString fallback, and again on the next lines
        // for any value EmptyUtils.isNotEmpty rejects. The method therefore returns either the
        // configured value or PP_MYSELF_SELF_PORTRAIT_URL, and the three getters below follow the
        // same pattern with their own keys and defaults.
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_SELF_PORTRAIT_URL",PP_MYSELF_SELF_PORTRAIT_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = PP_MYSELF_SELF_PORTRAIT_URL;
        }
        return url;
    }

    /**
     * 获取【我的-学习】接口
     * @return
     */
    public static String getPBMyStudyUrl() {
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_STUDY_URL",PP_MYSELF_STUDY_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = PP_MYSELF_STUDY_URL;
        }
        return url;
    }

    /**
     * 获取【我的-测验】接口
     * @return
     */
    public static String getPBMyQuizUrl() {
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_QUIZ_URL",PP_MYSELF_QUIZ_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = PP_MYSELF_QUIZ_URL;
        }
        return url;
    }

    /**
     * 获取【我的-调查】接口
     * @return
     */
    public static String getPBMyInvestigationUrl() {
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_INVESTIGATION_URL",PP_MYSELF_INVESTIGATION_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = PP_MYSELF_INVESTIGATION_URL;
        }
        return url;
    }


    /**
     * 获取党建首页接口
     * @param context
     * @return
     */
    public static String getPBMainPageUrl(Context context) {
        // Same lookup-then-fallback pattern, with the key PB_HOME_PAGE_URL and
        // GlobalConfig.HOME_PAGE_URL as the default; the remaining URL getters repeat it with
        // their own key and GlobalConfig default.
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_HOME_PAGE_URL",GlobalConfig.HOME_PAGE_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = GlobalConfig.HOME_PAGE_URL;
        }
        return url;
    }

    /**
     * 获取党建首页搜索接口
     * @param context
     * @return
     */
    public static String getPBMainPageSearchUrl(Context context) {
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_HOME_SEARCH_URL",GlobalConfig.PB_FIRST_FRAGMENT_SEARCH_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = GlobalConfig.PB_FIRST_FRAGMENT_SEARCH_URL;
        }
        return url;
    }


    /**
     * 获取积分接口
     * @param context
     * @return
     */
    public static String getPBIntegralHomePageUrl(Context context) {
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_INTEGRAL_HOME_PAGE_URL",GlobalConfig.INTEGRAL_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = GlobalConfig.INTEGRAL_URL;
        }
        return url;
    }


    /**
     * 是否有积分接口
     * @param context
     * @return
     */
    public static boolean hasIntegralHomePageUrl(Context context) {
        // Runs the same lookup as getPBIntegralHomePageUrl but without its substitution step, so
        // it returns false exactly when that method would replace the looked-up value with
        // GlobalConfig.INTEGRAL_URL.
        return EmptyUtils.isNotEmpty(RuixinInstance.getInstance().getCustomConfigManager().optString("PB_INTEGRAL_HOME_PAGE_URL",GlobalConfig.INTEGRAL_URL));
    }


    /**
     * 获取我的签到接口
     * @param context
     * @return
     */
    public static String getPbMyselfSignUrl(Context context) {
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_MINE_SIGN_URL",GlobalConfig.PB_MINE_SIGN_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = GlobalConfig.PB_MINE_SIGN_URL;
        }
        return url;
    }


    /**
     * 获取工作端版本历史接口
     * @param context
     * @return
     */
    public static String getPBWorkVersionHistoryUrl(Context context) {
        String url = RuixinInstance.getInstance().getCustomConfigManager().optString("PB_BUSINESS_VERSION_HISTORY_URL",GlobalConfig.PB_WORK_VERSION_HISTORY_URL);
        if (!EmptyUtils.isNotEmpty(url)) {
            url = GlobalConfig.PB_WORK_VERSION_HISTORY_URL;
        }
        return url;
    }



    /**
     * 获取多人聊天最大人数
     * @param context
     * @return
     */
    public static int getGroupMaxMemberCount(Context context) {
        // Reads GROUP_MAX_MEMBER_COUNT as an int, with Constants.GROUP_MAX_MEMBER_COUNT as the
        // fallback.
        int num = RuixinInstance.getInstance().getCustomConfigManager().optInt("GROUP_MAX_MEMBER_COUNT",Constants.GROUP_MAX_MEMBER_COUNT);
        // A configured 0 counts as unset and is replaced by the default; negative values are not
        // checked and pass through.
        if (num == 0) {
            num = Constants.GROUP_MAX_MEMBER_COUNT;
        }
        // The result is one below the chosen count: a configured 50 returns 49, and an unset or
        // zero value returns Constants.GROUP_MAX_MEMBER_COUNT - 1.
        return num -1;
    }

}
