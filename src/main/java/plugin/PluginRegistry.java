/*
 * Looks plugins up through PluginManager, returning null for every id except the single supported
 * one.
 */
package plugin;

import install.PluginManager;

public class PluginRegistry {

    public static PluginHandle find(String pluginId) {
        return PluginManager.getPlugin(pluginId);
    }
}
