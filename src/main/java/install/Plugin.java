/*
 * Manages one plugin's zip file on disk, whose plugin.json entry supplies id and version. Updates
 * are staged as a full package or a diff in the download directory. installUpdate patches a diff
 * against the installed file, and each install checks the metadata, copies the package to a temp
 * file and renames it over the installed file. Version checks compare the version read from the
 * installed file with the version stored in preferences under KEY_INSTALL_STATE. The install
 * methods return PlugMsg status codes.
 */
package install;

import android.content.Context;

import com.dalralia.plug.tools.FileUtils2;
import com.dalralia.plug.utils.PlugMsg;
import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.tools.PreferenceUtils;
import com.dalralia.plug.tools.Tools;
import com.dalralia.plug.utils.DownloadRecord;
import com.zhangyue.iReader.tools.PatchUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import plugin.PluginHandle;

/**
 * 一个插件：插件文件是 zip 包，其中 plugin.json 写明 id 与 version。返回值为 PlugMsg 的状态码。
 */
public class Plugin implements PluginHandle {

    /** 随宿主打包的预置插件（assets 中） */
    public static final String PRESET_ASSET = "plugin_ireader.plugin";
    static final String META_ENTRY = "plugin.json";

    public final String pluginName;

    Plugin(String pluginName) {
        this.pluginName = pluginName;
    }

    /** 有已下载、待安装且比本地新的更新包 */
    public boolean hasUpdate() {
        // A staged package or diff counts only when the version recorded by DownloadRecord is
        // above the installed one, so an older leftover download is ignored.
        boolean staged = FileIOUtils.isExist(StorageUtils2.getDownloadPath(pluginName, false))
                || FileIOUtils.isExist(StorageUtils2.getDiffPath(pluginName));
        return staged && DownloadRecord.getSavedVersion(pluginName) > getVersion();
    }

    /** 安装已下载的更新包（增量包先与本地插件合成） */
    public int installUpdate() {
        String diffPath = StorageUtils2.getDiffPath(pluginName);
        String path = StorageUtils2.getDownloadPath(pluginName, false);
        // A diff takes precedence over a full package: the installed file plus the diff produce
        // the patched file, the diff is deleted whether or not patching worked, and a nonzero
        // result also discards the patch output.
        if (FileIOUtils.isExist(diffPath)) {
            path = StorageUtils2.getPatchedPath(pluginName);
            int result = PatchUtil.patch(StorageUtils2.getPluginPath(pluginName), path, diffPath);
            FileIOUtils.deleteFile(diffPath);
            if (result != 0) {
                FileIOUtils.deleteFile(path);
                return PlugMsg.STATUS_PLUGIN_DIFF_PATCH_ERROR;
            }
        } else if (!FileIOUtils.isExist(path)) {
            return PlugMsg.STATUS_PLUGIN_DOWNLOAD_FILE_NOT_EXIST;
        }
        int status = install(path);
        // The source file is removed after any install attempt, successful or not.
        FileIOUtils.deleteFile(path);
        return status;
    }

    /** 安装 assets 中的预置插件 */
    public int installByDefault(Context context) {
        try {
            // Opening and closing the asset only tests that it exists before copying.
            context.getAssets().open(PRESET_ASSET).close();
        } catch (IOException e) {
            return PlugMsg.STATUS_PLUGIN_NO_DOWNLOAD_PLUGIN_AND_NO_PRESET;
        }
        // The .preset suffix keeps the copied preset apart from a patch output at the patched
        // path.
        String tmp = StorageUtils2.getPatchedPath(pluginName) + ".preset";
        if (!FileUtils2.copyAsset(context, PRESET_ASSET, tmp)) {
            return PlugMsg.STATUS_PLUGIN_COPLY_FILE_FAILED_FROM_ASSET;
        }
        int status = install(tmp);
        FileIOUtils.deleteFile(tmp);
        return status;
    }

    /**
     * Removes staged update files and resets the download record; the install-state preference is
     * left unchanged.
     */
    public void onInstalled(Context context) {
        FileIOUtils.deleteFile(StorageUtils2.getDownloadPath(pluginName, false));
        FileIOUtils.deleteFile(StorageUtils2.getDiffPath(pluginName));
        DownloadRecord.save(pluginName, 0, false);
        LOG.d("plugin2", "onInstalled version: " + getVersion() + " plugProcess: " + Tools.isPlugProcess(context));
    }

    /** 记录为已安装，插件文件却缺失或损坏 */
    public boolean isBroken() {
        // True when preferences record an installed version but the file gives 0, for example
        // saved 5 with a missing or corrupt zip.
        return getSavedVersion() > 0 && getVersion() == 0;
    }

    /** version 比本地插件新（本地没有插件时任何版本都更新） */
    public boolean hasNewerVersion(int version) {
        return version > getVersion();
    }

    @Override
    public boolean isInstalled(double minVersion, boolean verify) {
        int version = getVersion();
        // minVersion is a double, so version 3 passes for 2.5; with verify, the file version must
        // also equal the version recorded in preferences.
        return version > 0 && version >= minVersion && (!verify || getSavedVersion() == version);
    }

    @Override
    public boolean uninstall() {
        // The result reflects only whether the file is gone; reset zeroes the recorded version
        // either way.
        FileIOUtils.deleteFile(StorageUtils2.getPluginPath(pluginName));
        reset();
        return !FileIOUtils.isExist(StorageUtils2.getPluginPath(pluginName));
    }

    public void reset() {
        // The key is not per plugin; saveInstallState writes it and getSavedVersion reads it.
        PreferenceUtils.putInt(StorageUtils2.getContext(), ProcessUtils.KEY_INSTALL_STATE, 0);
    }

    /** 本地插件版本，没有或无法读取时为 0 */
    public int getVersion() {
        try {
            // A missing file, a missing entry or bad JSON all give 0, and plugin.json without a
            // version also gives 0 through optInt.
            return readMeta(StorageUtils2.getPluginPath(pluginName)).optInt("version");
        } catch (Exception e) {
            return 0;
        }
    }

    private int getSavedVersion() {
        return PreferenceUtils.getInt(StorageUtils2.getContext(), ProcessUtils.KEY_INSTALL_STATE, 0);
    }

    private int install(String path) {
        JSONObject meta;
        try {
            meta = readMeta(path);
        } catch (IOException e) {
            return PlugMsg.STATUS_PLUGIN_UNZIP_FILE_FAILED;
        } catch (JSONException e) {
            return PlugMsg.STATUS_PLUGIN_META_FILE_PARSE_ERROR;
        }
        // The package id must equal this plugin's name, and its version must be positive, before
        // anything is copied over the installed file.
        if (!pluginName.equals(meta.optString("id"))) {
            return PlugMsg.STATUS_PLUGIN_TYPE_NOT_EXIST;
        }
        if (meta.optInt("version") <= 0) {
            return PlugMsg.STATUS_PLUGIN_META_FILE_PARSE_ERROR;
        }
        String target = StorageUtils2.getPluginPath(pluginName);
        String tmp = target + ".tmp";
        // The copy goes to a temp file and is renamed afterwards, so a partly written copy never
        // sits at the installed path.
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(tmp)) {
            FileUtils2.copyStream(in, out);
        } catch (IOException e) {
            FileIOUtils.deleteFile(tmp);
            return PlugMsg.STATUS_PLUGIN_ERROR_UNKNOWN;
        }
        // rename deletes the old installed file before moving the temp file into place.
        return FileIOUtils.rename(tmp, target) ? PlugMsg.STATUS_PLUGIN_OK : PlugMsg.STATUS_PLUGIN_ERROR_UNKNOWN;
    }

    static JSONObject readMeta(String path) throws IOException, JSONException {
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry(META_ENTRY);
            // A missing entry is raised as JSONException, so install reports it as a metadata
            // parse error rather than an unzip error.
            if (entry == null) {
                throw new JSONException("no " + META_ENTRY);
            }
            StringBuilder sb = new StringBuilder();
            // The reader is not closed on its own; closing the ZipFile closes the streams it
            // returned.
            Reader reader = new InputStreamReader(zip.getInputStream(entry), "utf-8");
            char[] buf = new char[512];
            for (int n; (n = reader.read(buf)) != -1; ) {
                sb.append(buf, 0, n);
            }
            return new JSONObject(sb.toString());
        }
    }
}
