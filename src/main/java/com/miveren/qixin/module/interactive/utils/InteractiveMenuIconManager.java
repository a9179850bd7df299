/*
 * Holds one shared table from menu action keys, both numeric codes such as "2" and named actions
 * such as "copyUrl", to drawable ids, and its get answers a default add-menu icon for any key it
 * lacks. The table stays empty until storageToMap or storageMenuToMap runs. Both loaders write
 * into the same map and overlap on most keys, so for a shared key the icon comes from whichever
 * loader ran last.
 */
package com.miveren.qixin.module.interactive.utils;

import com.miveren.qixin.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 互动Map中的menu列表加载图标对应关系类
 */
public class InteractiveMenuIconManager {

    /**
     * Only get is overridden: containsKey, getOrDefault and iteration still see the raw entries,
     * while get("unknown") or get(null) returns MENU_DEFAULT_ICON_ID instead of null.
     */
    public static Map<String, Integer> map = new HashMap<String, Integer>() {
        @Override
        public Integer get(Object key) {
            Integer value = super.get(key);
            return value == null ? MENU_DEFAULT_ICON_ID : value;
        }
    };

    private static final int MENU_DEFAULT_ICON_ID = R.drawable.nv_menu_add_menu;

    /**
     * Takes the value before the key, the reverse of Map.put; a repeated key overwrites the
     * earlier icon.
     */
    private static void addToMap(Integer value, String key) {
        map.put(key, value);
    }

    /**
     * Loads the banner-style icons and removes nothing, so keys set only by storageMenuToMap, such
     * as "shareQQ" or "sendEmail", keep their bottom-menu icons if this runs afterwards.
     */
    public static void storageToMap() {

        //互动banner
        addToMap(R.drawable.nv_menu_copy_url, "2"); //复制链接
        addToMap(R.drawable.nv_menu_open_browser, "3"); //浏览器打开
        addToMap(R.drawable.nv_menu_share, "0"); //分享
        addToMap(R.drawable.nv_menu_favorite, "1"); //收藏
        // Code "4" gets a bottom-menu icon even in this banner set.
        addToMap(R.drawable.nv_menu_bottom_share, "4"); //进入网页VC, 发送至聊天

        // Named keys for the same actions as the numeric codes above, mostly with the same icons.
        addToMap(R.drawable.nv_menu_copy_url, "copyUrl"); //复制链接
        addToMap(R.drawable.nv_menu_open_browser, "openWithBrowser"); //浏览器打开
        addToMap(R.drawable.nv_menu_share, "sendToChat"); //进入网页VC, 发送至聊天
        addToMap(R.drawable.nv_menu_share, "externalShare"); //分享
        addToMap(R.drawable.nv_menu_favorite, "favorite");
        addToMap(R.drawable.nv_menu_cancel_favorite, "cancelFavorite");
        addToMap(R.drawable.nv_menu_reload_url, "reloadUrl");
        addToMap(R.drawable.nv_menu_setting_text_size, "settingTextSize");

        addToMap(R.drawable.nv_menu_todo_notification, "addAlarm");//添加提醒
    }

    /**
     * Loads the bottom-menu icons; run after storageToMap to make shared keys such as "2" or
     * "copyUrl" show the bottom-menu versions.
     */
    public static void storageMenuToMap() {

        //互动底部菜单
        addToMap(R.drawable.nv_menu_bottom_copy_url, "2"); //复制链接
        addToMap(R.drawable.nv_menu_bottom_open_browser, "3"); //浏览器打开
        addToMap(R.drawable.nv_menu_bottom_share, "0"); //分享
        addToMap(R.drawable.nv_menu_bottom_favorite, "1"); //收藏
        // Codes "5" to "9" and their named counterparts are set only by this loader.
        addToMap(R.drawable.umeng_socialize_wechat, "5"); //发送到微信web互动的自定义菜单使用的是分享到微信
        addToMap(R.drawable.umeng_socialize_wxcircle, "6"); //发送到朋友圈
        addToMap(R.drawable.umeng_socialize_fav, "7"); //发送到微信收藏
        addToMap(R.drawable.umeng_socialize_sina, "8"); //分享到新浪
        addToMap(R.drawable.umeng_socialize_qq, "9"); //分享到QQ

        addToMap(R.drawable.nv_menu_bottom_copy_url, "copyUrl"); //复制链接
        addToMap(R.drawable.nv_menu_bottom_open_browser, "openWithBrowser"); //浏览器打开
        addToMap(R.drawable.nv_menu_bottom_share, "sendToChat"); //进入网页VC, 发送至聊天
        addToMap(R.drawable.umeng_socialize_wechat, "shareWeixin"); //分享到微信
        addToMap(R.drawable.umeng_socialize_wxcircle, "shareWeixinCircle"); //发送到朋友圈
        addToMap(R.drawable.umeng_socialize_fav, "shareWeixinFavorite"); //发送到微信收藏
        addToMap(R.drawable.umeng_socialize_sina, "shareSina"); //分享到新浪
        addToMap(R.drawable.umeng_socialize_qq, "shareQQ"); //分享到QQ

        addToMap(R.drawable.nv_menu_bottom_favorite, "favorite");
        addToMap(R.drawable.nv_menu_bottom_delete, "cancelFavorite");
        addToMap(R.drawable.nv_menu_bottom_refresh, "reloadUrl");
        addToMap(R.drawable.nv_menu_bottom_text_size_normal, "settingTextSize");

        addToMap(R.drawable.nv_menu_bottom_alarm, "addAlarm"); //添加提醒
        addToMap(R.drawable.nv_menu_bottom_email, "sendEmail"); //发邮件
        addToMap(R.drawable.nv_menu_bottom_mission, "addMission"); //添加代办

    }


}
