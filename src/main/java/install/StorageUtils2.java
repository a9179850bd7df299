/*
 * Builds every plugin path from one root chosen in init: the app's external files directory, or
 * its internal files directory when external is unavailable, followed by plugin/. All getters read
 * the static context and root that init stores.
 */
package install;

import android.content.Context;

import java.io.File;

/**
 * 插件文件的存放位置：应用的外部私有目录（没有时用内部目录）下的 plugin/。
 */
public class StorageUtils2 {

    public static final String PLUGIN_ID = "plugin_ireader";

    private static Context sContext;
    private static String sRoot;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // The application context is stored when available, so the static field does not hold an
        // activity.
        sContext = app != null ? app : context;
        File dir = sContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = sContext.getFilesDir();
        }
        // sRoot ends with a separator, so getters append names directly, e.g. root plus
        // plugin_ireader.plugin.
        sRoot = new File(dir, "plugin").getAbsolutePath() + File.separator;
        // Creates the download subdirectory up front; the result is not checked.
        new File(sRoot, "download").mkdirs();
    }

    static Context getContext() {
        return sContext;
    }

    public static String getCacheDirectory() {
        return sContext.getCacheDir().getAbsolutePath();
    }

    /** 当前插件在本地的安装文件 */
    public static String getSdcardPluginPath() {
        return getPluginPath(PLUGIN_ID);
    }

    public static String getPluginPath(String pluginName) {
        return sRoot + pluginName + ".plugin";
    }

    public static String getDiffPath(String pluginName) {
        return sRoot + "download" + File.separator + pluginName + ".diff";
    }

    public static String getPatchedPath(String pluginName) {
        return sRoot + pluginName + ".patched";
    }

    public static String getDownloadPath(String pluginName, boolean isDiff) {
        // Full packages and diffs share the download directory and differ only by .plugin or
        // .diff; the installed file uses the same .plugin name one level up.
        return isDiff ? getDiffPath(pluginName) : sRoot + "download" + File.separator + pluginName + ".plugin";
    }
}
