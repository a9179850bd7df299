/*
 * Identifies the current process from ActivityManager's running-process list, and holds the
 * install-state preference key and an update URL read from a system property.
 */
package install;

import android.app.ActivityManager;
import android.content.Context;

import com.dalralia.plug.tools.PreferenceUtils;
import com.dalralia.plug.utils.Constants;

import java.util.List;

public class ProcessUtils {

    /** 插件更新服务地址的设置（系统属性），例如 http://127.0.0.1:8080 */
    public static final String KEY_UPDATE_URL = "plugin.update.url";
    /**
     * Preference key for the installed plugin version; Plugin reads and zeroes it, and
     * saveInstallState writes it.
     */
    static final String KEY_INSTALL_STATE = "plugin_install_version";

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // null when the process list is unavailable or lacks this pid.
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // An unknown process name counts as the main process, so a failed lookup leads to
        // main-process behaviour.
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isPlugProcess(Context context) {
        return Constants.PLUG_PROCESS_NAME.equals(getProcessName(context));
    }

    /** 记录已安装的插件版本，供各进程判断插件是否损坏 */
    public static void saveInstallState(Context context) {
        Plugin plugin = PluginManager.getPlugin(StorageUtils2.PLUGIN_ID);
        // Stores the version read from the installed file, or 0 when there is none, which isBroken
        // and verified isInstalled checks later compare against.
        PreferenceUtils.putInt(context, KEY_INSTALL_STATE, plugin == null ? 0 : plugin.getVersion());
    }

    public static String getUpdateUrl(String pluginName) {
        String base = System.getProperty(KEY_UPDATE_URL, "");
        // A base B gives B/update?plugin= followed by the name; when the property is unset, the
        // result is an empty string rather than a relative path.
        return base.isEmpty() ? "" : base + "/update?plugin=" + pluginName;
    }
}
