/*
 * Holds shared plugin constants: component and process names, book-type, network-type, night-mode
 * and plugin-launch type codes, plus a few non-final statics that describe the host app and can be
 * changed while running.
 */
package com.dalralia.plug.utils;

import android.content.res.Resources;

import com.dalralia.plug.PlugConfig;

/**
 * 插件共用常量类
 */
public class Constants {

    /**
     * 用于启动加速服务
     */
    public static final String ACTION_LAUNCH_PLUGIN_ACCELERATE = "ACTION_LAUNCH_PLUGIN_ACCELERATE";

    /**
     * 用户启动入口的key
     */
    public static final String KEY_ACTION = "key_action";

    /**
     * service启动路径
     */
    public static final String PACKAGE_NAME_ACCELERATE_SERVICE = "com.zhangyue.iReader.out.AccelerateService";
    public static final String PACKAGE_NAME_ACTIVITY_BOOKSHELF = "com.chaozh.iReader.ui.activity.WelcomeActivity";

    /**
     * 书籍类型常量
     */
    public static final int BOOKTYPE_NET = 0x000d;
    /**
     * Book types are compared as plain ints; 0x000d is 13 and 0x1111 is 4369 in decimal.
     */
    public static final int BOOKTYPE_CARTOON = 0x1111;

    public static final String PLUG_PROCESS_NAME = "com.zhangyue.plugin.process";
    public static final String PATH_PLUGIN_SERVICE = "com.zhangyue.iReader.out.PluginService";

    /**
     * 标签
     */
    public static final String TAG_PLUGIN = "plugin2";

    /**
     * 打开数据[网址]
     */
    public static final String TEST_URL_ADDRESS = "http://ah2.reader.example/zyfm/u/p/book.php?rgt=7&pk=4B4&key=17B11204325";
    public static final String KEY_BOOK_HAS_UPDATE = "KEY_BOOK_HAS_UPDATE";
    //客户ID
    public static String CUSTOMER_ID = "122038";

    /**
     * Copied from PlugConfig.VERSION_CODE_REF when this class initializes; being non-final, it is
     * not inlined into callers at compile time and may be reassigned later.
     */
    public static int TOOL_VERSIOON = PlugConfig.VERSION_CODE_REF;
    /**
     * Non-final, so this value only holds until some code assigns another.
     */
    public static String HOST_PACKAGE_NAME = "com.zhangyue.pluginreader.channel122038";
    /**
     * Both start as null and nothing in this class sets them, so any reader must handle null until
     * the host's Resources and ClassLoader are assigned.
     */
    public static Resources HOST_RESOURCES = null;
    public static ClassLoader HOST_CLASSLOADER = null;

    //网络类型
    public static final int NETWORK_TYPE_OFFICIAL = 350;
    /**
     * Network types are offsets from 350: official 350, FANZHENG 351, HUIDU 352; changing the base
     * shifts all three together.
     */
    public static final int NETWORK_TYPE_FANZHENG = NETWORK_TYPE_OFFICIAL + 1;
    public static final int NETWORK_TYPE_HUIDU = NETWORK_TYPE_OFFICIAL + 2;

    /**
     * Night-mode codes run 100 to 102, with 100 as the default choice.
     */
    public static final int TYPE_NIGHT_MODE_DEFAULT = 100;
    public static final int TYPE_NIGHT_MODE_NIGHT = 101;
    public static final int TYPE_NIGHT_MODE_DAY = 102;
    /**
     * 插件启动类型
     * 1. 先安装插件，后更新插件
     * 2. 只安装插件
     * 3. 只更新插件
     */
    public static final int TYPE_PLUGIN_INSTALL_AND_UPDATE = 300;
    /**
     * Launch types continue from the 300 base: 301 installs only and 302 updates only.
     */
    public static final int TYPE_PLUGIN_INSTALL_ONLY = 301;
    public static final int TYPE_PLUGIN_UPDATE_ONLY = 302;
}
