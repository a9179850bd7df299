/*
 * Two entry points set up plugin storage paths, one from a base context and one from the
 * Application; the second also logs whether the plugin is installed.
 */
package plugin;

import android.app.Application;
import android.content.Context;

import com.dalralia.plug.tools.LOG;

import install.StorageUtils2;

/**
 * 宿主进程中插件框架的初始化：插件文件的位置在 Application 创建时就确定，之后各接口可直接查询插件。
 */
public class PluginInitializer {

    public static void init(Application application, Context base) {
        StorageUtils2.init(base);
        LOG.d("plugin2", "PluginInitializer init with base context");
    }

    public static void init(Application application) {
        StorageUtils2.init(application);
        // find returns the cached Plugin, and minVersion 0.0 without verify only asks whether the
        // installed file gives a positive version.
        LOG.d("plugin2", "PluginInitializer init, plugin installed: "
                + PluginRegistry.find(StorageUtils2.PLUGIN_ID).isInstalled(0.0, false));
    }
}
