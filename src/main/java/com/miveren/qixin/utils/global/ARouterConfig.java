/*
 * Holds ARouter path strings for several app flavors, grouped by their first path segment (pc, pb,
 * cp, pp, hr, cnpcoa, rx, qixin). It also holds getters that pick which group the rest of the code
 * navigates to. Every getter returns a constant from the /pc group, except the four register
 * getters, which return empty strings. SafetyCertificationManager reaches the login screen through
 * getLoginActivityRouter, so changing a getter's return value retargets that navigation.
 */
package com.miveren.qixin.utils.global;

/**
 * 组件路由
 */

public class ARouterConfig {

    /**
     * The /pc group is the one every non-register getter returns. These paths resolve only if a
     * module registers activities under them with ARouter.
     */
    public static final String PC_MAIN_ACTIVITY_ROUTER = "/pc/PCMainActivity";
    public static final String PC_CHAT_LIST_ACTIVITY_ROUTER = "/pc/PCChatListActivity";
    public static final String PC_SETTING_ACTIVITY_ROUTER = "/pc/PCSettingActivity";
    /**
     * getLoginActivityRouter returns this path. SafetyCertificationManager opens it for result
     * with FINGER_PRINT_REQUEST_CODE.
     */
    public static final String PC_LOGIN_ACTIVITY_ROUTER = "/pc/PCLoginActivity";
    public static final String PC_BROWSER_ACTIVITY_ROUTER = "/pc/BrowserActivity";
    public static final String PC_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pc/PCNonFreindUserInfoActivity";
    public static final String PC_USERINFO_ACTIVITY_ROUTER = "/pc/PCUserInfoActivity";

    public static final String PB_MAIN_ACTIVITY_ROUTER = "/pb/PBMainActivity";
    public static final String PB_CHAT_LIST_ACTIVITY_ROUTER = "/pb/PBChatListActivity";
    public static final String PB_SETTING_ACTIVITY_ROUTER = "/pb/PBSettingActivity";
    public static final String PB_LOGIN_ACTIVITY_ROUTER = "/pb/PBLoginActivity";
    public static final String PB_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pb/PBNonFreindUserInfoActivity";
    public static final String PB_USERINFO_ACTIVITY_ROUTER = "/pb/PBUserInfoActivity";
    public static final String PB_BROWSER_ACTIVITY_ROUTER = "/pb/BrowserActivity";

    /**
     * The /cp and /pp groups reuse the same activity names, such as PCMainActivity and
     * PPSettingActivity. Only the group segment tells them apart, and ARouter files each path
     * under its first segment.
     */
    public static final String CP_MAIN_ACTIVITY_ROUTER = "/cp/PCMainActivity";
    public static final String CP_CHAT_LIST_ACTIVITY_ROUTER = "/cp/PCChatListActivity";
    public static final String CP_SETTING_ACTIVITY_ROUTER = "/cp/PPSettingActivity";
    public static final String CP_LOGIN_ACTIVITY_ROUTER = "/cp/PCLoginActivity";
    public static final String CP_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/cp/PCNonFreindUserInfoActivity";
    public static final String CP_USERINFO_ACTIVITY_ROUTER = "/cp/PCUserInfoActivity";
    public static final String CP_BROWSER_ACTIVITY_ROUTER = "/cp/BrowserActivity";

    public static final String PP_MAIN_ACTIVITY_ROUTER = "/pp/PCMainActivity";
    public static final String PP_CHAT_LIST_ACTIVITY_ROUTER = "/pp/PCChatListActivity";
    public static final String PP_SETTING_ACTIVITY_ROUTER = "/pp/PPSettingActivity";
    public static final String PP_LOGIN_ACTIVITY_ROUTER = "/pp/PCLoginActivity";
    public static final String PP_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/pp/PCNonFreindUserInfoActivity";
    public static final String PP_USERINFO_ACTIVITY_ROUTER = "/pp/PCUserInfoActivity";
    public static final String PP_BROWSER_ACTIVITY_ROUTER = "/pp/BrowserActivity";

    public static final String HR_MAIN_ACTIVITY_ROUTER = "/hr/HRMainActivity";
    /**
     * Same path as HR_MAIN_ACTIVITY_ROUTER, so this group's chat-list and main routes lead to the
     * same screen.
     */
    public static final String HR_CHAT_LIST_ACTIVITY_ROUTER = "/hr/HRMainActivity";
    public static final String HR_SETTING_ACTIVITY_ROUTER = "/hr/HRSettingActivity";
    public static final String HR_LOGIN_ACTIVITY_ROUTER = "/hr/HRLoginActivity";
    public static final String HR_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/hr/HRNonFreindUserInfoActivity";
    public static final String HR_USERINFO_ACTIVITY_ROUTER = "/hr/HRUserInfoActivity";
    public static final String HR_BROWSER_ACTIVITY_ROUTER = "/hr/BrowserActivity";

    public static final String CNPC_OA_MAIN_ACTIVITY_ROUTER = "/cnpcoa/HRMainActivity";
    /**
     * As in the /hr group, the main and chat-list paths are identical.
     */
    public static final String CNPC_OA_CHAT_LIST_ACTIVITY_ROUTER = "/cnpcoa/HRMainActivity";
    public static final String CNPC_OA_SETTING_ACTIVITY_ROUTER = "/cnpcoa/HRSettingActivity";
    public static final String CNPC_OA_LOGIN_ACTIVITY_ROUTER = "/cnpcoa/HRLoginActivity";
    public static final String CNPC_OA_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/cnpcoa/HRNonFreindUserInfoActivity";
    public static final String CNPC_OA_USERINFO_ACTIVITY_ROUTER = "/cnpcoa/HRUserInfoActivity";
    public static final String CNPC_OA_BROWSER_ACTIVITY_ROUTER = "/cnpcoa/BrowserActivity";

    /**
     * Only the /rx group defines register-flow paths. Its chat-list path again equals its main
     * path.
     */
    public static final String RX_MAIN_ACTIVITY_ROUTER = "/rx/MainActivity";
    public static final String RX_CHAT_LIST_ACTIVITY_ROUTER = "/rx/MainActivity";
    public static final String RX_SETTING_ACTIVITY_ROUTER = "/rx/SettingActivity";
    public static final String RX_LOGIN_ACTIVITY_ROUTER = "/rx/RuixinLoginActivity";
    public static final String RX_REGISTER_LOGIN_ACTIVITY_ROUTER = "/rx/RegisterLoginActivity";
    public static final String RX_REGISTER_TYPE_CHOOSE_ACTIVITY_ROUTER = "/rx/RegisterTypeChooseActivity";
    public static final String RX_REGISTER_ACTIVITY_ROUTER = "/rx/RegisterActivity";
    public static final String RX_REGISTER_INPUTPWD_ACTIVITY_ROUTER = "/rx/RegisterInputpwdActivity";
    public static final String RX_NON_FREIND_USERINFO_ACTIVITY_ROUTER = "/rx/RuixinNonFreindUserInfoActivity";
    public static final String RX_USERINFO_ACTIVITY_ROUTER = "/rx/RuixinUserInfoActivity";
    public static final String RX_BROWSER_ACTIVITY_ROUTER = "/rx/BrowserActivity";


    public static final String QX_BROWSER_ACTIVITY_ROUTER = "/qixin/BrowserActivity";

    /**
     * 主界面
     * @return
     */
    public static String getMainActivityRouter(){
        // Each getter returns a /pc constant, so all navigation through these getters stays within
        // the /pc group.
        return PC_MAIN_ACTIVITY_ROUTER;
    }

    /**
     * 消息列表
     * @return
     */
    public static String getChatListActivityRouter(){
        return PC_CHAT_LIST_ACTIVITY_ROUTER;
    }

    /**
     * 设置界面
     * @return
     */
    public static String getSettingActivityRouter(){
        return PC_SETTING_ACTIVITY_ROUTER;
    }

    /**
     * 登录界面
     * @return
     */
    public static String getLoginActivityRouter(){
        // Used by both two-button dialogs in SafetyCertificationManager for the enter-password
        // button.
        return PC_LOGIN_ACTIVITY_ROUTER;
    }

    /**
     * 非好友个人信息界面
     * @return
     */
    public static String getNonFreindUserInfoActivityRouter(){
        return PC_NON_FREIND_USERINFO_ACTIVITY_ROUTER;
    }

    /**
     * 好友个人信息
     */
    public static String getUserInfoActivityRouter(){
        return  PC_USERINFO_ACTIVITY_ROUTER;
    }

    /**
     * 浏览器界面
     */
    public static String getBrowserActivityRouter(){
        return PC_BROWSER_ACTIVITY_ROUTER;
    }

    /**
     * 注册登录页界面
     * @return
     */
    public static String getRegisterLoginActivityRouter(){
        // Returns an empty string rather than any of the /rx register paths, and the three
        // register getters below do the same.
        return "";
    }

    /**
     * 注册输入密码界面
     * @return
     */
    public static String getRegisterInputpwdActivityRouter(){
        return "";
    }

    /**
     * 注册输入手机号界面
     * @return
     */
    public static String getRegisterActivityRouter(){
        return "";
    }

    /**
     * 注册选择界面
     * @return
     */
    public static String getRegisterTypeChooseActivityRouter(){
        return "";
    }
}
