/*
 * Caches one Plugin per name behind a synchronized lookup and accepts only
 * StorageUtils2.PLUGIN_ID, so all callers share a single instance.
 */
package install;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private static final Map<String, Plugin> plugins = new HashMap<>();

    /** 只认识阅读器插件；其他 id 返回 null */
    public static synchronized Plugin getPlugin(String pluginName) {
        if (!StorageUtils2.PLUGIN_ID.equals(pluginName)) {
            return null;
        }
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            plugin = new Plugin(pluginName);
            plugins.put(pluginName, plugin);
        }
        return plugin;
    }
}
