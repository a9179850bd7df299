/*
 * Checks installation against a minimum version, optionally verified against the recorded version,
 * and removes the plugin.
 */
package plugin;

/**
 * 已登记插件的查询与卸载（由 install.Plugin 实现）。
 */
public interface PluginHandle {

    boolean isInstalled(double minVersion, boolean verify);

    boolean uninstall();
}
