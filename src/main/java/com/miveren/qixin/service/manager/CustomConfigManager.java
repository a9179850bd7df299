/*
 * Keeps two JSON settings maps, a global one and one for the signed-in user, and persists both in
 * the "cnpc" SharedPreferences file. init must run first, because it opens the preferences and
 * binds the SAVE handler. Each put or merge updates a map under the object lock and sends a SAVE
 * event, and the handler then writes both maps on moduleExecutor. Reads prefer the user map only
 * while logged in and only when it has the key. Server downloads are merged into a map and then
 * applied to the ad white list and a request route.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miveren.qixin.module.eventbus.RefreshPBMainEventBus;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.ICustom;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.utils.AdFilterTool;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.util.RXHandler;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.apache.http.ParseException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomConfigManager extends RuixinBaseModuleManager {

    private static final String TAG = "CustomConfig";
    /**
     * Serves both as the preference key for the global map and as the name of the object taken
     * from the server response.
     */
    private static final String PREFERENCE_NAME_GLOBAL_PARAMETER = "GENERAL";
    /**
     * User maps are stored as this prefix followed by the user id, for example "CUSTOMu1" for user
     * "u1".
     */
    private static final String REFERENCE_NAME_CUSTOM_PARAMETER = "CUSTOM";
    private JSONObject globalMap = new JSONObject();
    /**
     * Replaced by an empty object on logout and refilled from preferences on login.
     */
    private JSONObject customMap = new JSONObject();
    private SharedPreferences sharedPreferences;
    private ICustom customApi;

    /**
     * Carries SAVE events from the put and merge methods to the write-back handler bound in init.
     */
    private RXHandler<EditorEvent> handler;

    enum EditorEvent {
        SAVE
    }

    public CustomConfigManager(ICustom customApi) {
        this.customApi = customApi;
        handler = new RXHandler<>(1000);
    }

    @Override
    public void init(Context context, IRuixinIM engine) {
        super.init(context, engine);
        // sharedPreferences stays null until this line, so load, save and every opt call depend on
        // init having run.
        sharedPreferences = mContext.getSharedPreferences("cnpc", Context.MODE_PRIVATE);
        load();
        // The handler takes the same monitor as the synchronized put methods, so no put can change
        // a map while it is serialized. Each write is a fresh snapshot, so it reflects every put
        // made before the event was handled. The user map is written only while isLogin is set.
        handler.bind(moduleExecutor, event -> {
            synchronized (CustomConfigManager.this) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (isLogin) {
                    editor.putString(REFERENCE_NAME_CUSTOM_PARAMETER + userId,
                            customMap.toString());
                }
                editor.putString(PREFERENCE_NAME_GLOBAL_PARAMETER,
                        globalMap.toString());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }
        });
    }

    @Override
    public void onLogin(String userId, String identifier) {
        // load keys the user map by the account's userId(), not by this method's argument, so the
        // account must already report the new user.
        super.onLogin(userId, identifier);
        // 读回该用户保存的配置(退出登录时已清空)
        load();
        //登陆成功再次触发获取网址信息
        LogUtils.i("登录成功，再次获取GlobalSetting");
        // A non-empty token makes the download post RefreshPBMainEventBus after the merge.
        downloadCustomSetting(RuixinInstance.getInstance().getRuixinAccount().token());
    }

    @Override
    public void onLogout(String userId) {
        super.onLogout(userId);
        // Writes the leaving user's map directly and only then swaps in an empty one, so the
        // stored copy is the last real state and not the empty map.
        synchronized (this) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // An empty userId skips the write but still clears the map in memory.
            if (!StringUtils.isEmpty(userId)) {
                editor.putString(REFERENCE_NAME_CUSTOM_PARAMETER + userId,
                        customMap.toString());
            }
            editor.apply();
            customMap = new JSONObject();
        }
    }

    /**
     * 保存指定key的字符串值。
     *
     * @param name  key
     * @param value 值
     */
    public synchronized void putCustomString(String name, String value) {
        try {
            // putOpt does nothing when the name or the value is null, yet a SAVE is still sent.
            customMap.putOpt(name, value);
            save();
        } catch (JSONException e) {
            logError(name, value, e);
        }
    }

    /**
     * 保存指定key的字符串值。
     *
     * @param name key
     * @param value 值
     */
    public synchronized void putGlobalString(String name, String value) {
        try {
            globalMap.putOpt(name, value);
            save();
        } catch (JSONException e) {
            logError(name, value, e);
        }
    }

    /**
     * 保存指定key的整数值。
     *
     * @param name key
     * @param value 值
     */
    public synchronized void putCustomInt(String name, int value) {
        try {
            // A null name makes put throw JSONException, which is logged instead of saved.
            customMap.put(name, value);
            save();
        } catch (JSONException e) {
            logError(name, value, e);
        }
    }

    /**
     * 保存指定key的整数值。
     *
     * @param name key
     * @param value 值
     */
    public synchronized void putGlobalInt(String name, int value) {
        try {
            globalMap.put(name, value);
            save();
        } catch (JSONException e) {
            logError(name, value, e);
        }
    }

    /**
     * 获取指定key的字符串值。
     *
     * @param name  key
     * @param value 默认值。当未找到目标时，将返回该值。
     * @return value
     */
    public String optString(String name, String value) {
        // The user value wins only while logged in and only when the key exists. For example, with
        // global X="a" and user X="b", this returns "b" when logged in and "a" after logout.
        // Non-string values are converted to text.
        if (isLogin && customMap.has(name)) {
            return customMap.optString(name, value);
        } else {
            return globalMap.optString(name, value);
        }
    }

    /**
     * 获取指定key的整数值。
     *
     * @param name  key
     * @param value 默认值。当未找到目标时，将返回该值。
     * @return value
     */
    public int optInt(String name, int value) {
        // A user value that cannot be read as an int, such as "abc", returns the default without
        // falling back to the global map. Numeric strings such as "12" become 12.
        if (isLogin && customMap.has(name)) {
            return customMap.optInt(name, value);
        } else {
            return globalMap.optInt(name, value);
        }
    }

    /**
     * 读取数据。如果失败，数据将被置空。
     */
    private void load() {
        // An absent or empty stored string leaves the current map unchanged, while unparsable text
        // resets it to an empty object.
        final String generalSettings = sharedPreferences.getString(
                PREFERENCE_NAME_GLOBAL_PARAMETER, null);
        final String customSetting = sharedPreferences.getString(
                REFERENCE_NAME_CUSTOM_PARAMETER + RuixinInstance.getInstance().getRuixinAccount().userId(), null);
        if (!StringUtils.isEmpty(generalSettings)) {
            try {
                globalMap = new JSONObject(generalSettings);
            } catch (JSONException e) {
                globalMap = new JSONObject();
            }
        }
        if (!StringUtils.isEmpty(customSetting)) {
            try {
                customMap = new JSONObject(customSetting);
            } catch (JSONException e) {
                customMap = new JSONObject();
            }
        }
    }

    private void save() {
        // Only posts the event; the write happens later on moduleExecutor through the handler
        // bound in init.
        handler.sendEvent(EditorEvent.SAVE);
    }

    private void logError(String name, Object value, Exception e) {
        LogUtils.e(TAG, "save error name : " + name + "\r\nvalue : " + value, e);
    }

    /**
     * Overwrites matching keys and keeps keys the source lacks: target {A:1,B:2} merged with
     * {B:3,C:4} gives {A:1,B:3,C:4}. A key that fails is logged and the rest are still copied,
     * followed by a single save for the whole batch.
     */
    private synchronized void putAll(JSONObject target, JSONObject source) {
        Iterator<String> iterator = source.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = null;
            try {
                value = source.get(key);
                target.put(key, value);
            } catch (JSONException e) {
                logError(key, value, e);
            }
        }
        save();
    }

    /**
     * 通过网络更新配置。
     */
    public void downloadGlobalSetting() {
        // An empty token fetches the settings without a user, and the result is merged into the
        // global map.
        downloadSettings("",object -> {
            putAll(globalMap, object);
            specialProcess(globalMap);
        });
    }

    public void downloadCustomSetting(String ruixinToken) {
        downloadSettings(ruixinToken,object -> {
            putAll(customMap, object);
            specialProcess(customMap);
            // Only a non-empty token posts RefreshPBMainEventBus on the default EventBus.
            if (EmptyUtils.isNotEmpty(ruixinToken)) {
                LogUtils.i("登录成功，再次获取GlobalSetting,发出RefreshPBMainEventBus");
                EventBus.getDefault().post(new RefreshPBMainEventBus());
            }
        });
    }

    private void downloadSettings(String ruixinToken, Consumer<JSONObject> consumer) {
        try {
            // Both downloads call the same endpoint and differ only in the token sent.
            customApi.downloadGlobalUrlSetting(EmptyUtils.isEmpty(ruixinToken) ? "" : ruixinToken, new IResultCallback<RuixinResponse>() {
                @Override
                public void onResult(RuixinResponse data) {
                    com.alibaba.fastjson.JSONObject settings = null;
                    com.alibaba.fastjson.JSONObject preSetting = data.getResultData();
                    // Only the "GENERAL" object inside the result data is used. A missing result
                    // or a missing object logs "not found config", and nothing is merged.
                    if (preSetting != null) {
                        settings = preSetting.getJSONObject("GENERAL");
                    }
                    if (settings != null) {
                        // fastjson's JSONObject is a Map, so org.json's map constructor copies its
                        // entries into the form the settings maps use.
                        JSONObject target = new JSONObject(settings);
                        try {
                            // 确保解析是存在 不存在就直接忽略
                            consumer.accept(target);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "not found config");
                        }
                    } else {
                        LogUtils.e(TAG, "not found config");
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    LogUtils.e(TAG, errMsg);
                }
            });
        } catch (ParseException e) {
            LogUtils.e(TAG, e);
        }
    }

    private void specialProcess(JSONObject jsonObject) {
        // A missing key yields an empty string, which splits into one empty entry. sufList holds
        // the PREFIX entries and imgList the SUFFIX entries.
        String suf = jsonObject.optString("WHITE_LIST_PREFIX");
        String[] sufList = null;
        if (suf != null) {
            // split takes a regex, so the pipe must be escaped; an unescaped "|" would split
            // between every character. For example, "a|b" becomes ["a","b"].
            sufList = suf.split("\\|");
        }
        String img = jsonObject.optString("WHITE_LIST_SUFFIX");
        String[] imgList = null;
        if (img != null) {
            imgList = img.split("\\|");
        }
        // The SUFFIX list is passed before the PREFIX list.
        AdFilterTool.addWhiteList(mContext, imgList, sufList);
        //process footstep url
        String footstepUrl = jsonObject.optString("PB_MYFOOTPRINT_URL", "");
        // A non-empty URL overrides the "ruixin.footstep.content.mine" route, and an empty one
        // leaves the existing route.
        if (EmptyUtils.isNotEmpty(footstepUrl)) {
            RequestMethodRouter.methodMap.put("ruixin.footstep.content.mine", footstepUrl);
        }
    }

    public void downloadCompanyImage() {
        RuixinResponse memberInfoEntity = null;
        // A null userId skips the request and ends in the "response = null" log.
        if (userId != null) {
            memberInfoEntity = customApi.downloadCompanyImage(userId);
        }
        if (memberInfoEntity != null) {
            if (memberInfoEntity.isSuccess()) {
                try {
                    if (memberInfoEntity.getResultData() != null) {
                        // With a cover_url, a new thread downloads the image and re-encodes it as
                        // PNG. Its path is then stored in preferences under the user id as the
                        // key. A blank url or missing result data removes that key.
                        String url = memberInfoEntity.getResultData().getString("cover_url");
                        new Thread(() -> {
                            try {
                                // A whitespace-only url counts as blank.
                                if (url == null || url.trim().length() == 0) {
                                    batchUpdateSystemConfig(editor -> {
                                        editor.remove(userId);
                                    });
                                } else {
                                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                                    try {
                                    conn.setDoInput(true);
                                    conn.connect();
                                    InputStream in = conn.getInputStream();
                                    Bitmap bitmap;
                                    try {
                                        bitmap = BitmapFactory.decodeStream(in);
                                    } finally {
                                        in.close();
                                    }
                                    // The file name is the MD5 digest of the user id, so each user
                                    // has one cover file that a new download replaces.
                                    String path = StorageUtils.getStorageDir(userId, 3, 5376) + MD5Utils.digest(userId) + ".png";
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    try {
                                        // If the stream cannot be decoded, bitmap is null, this
                                        // call throws, and the outer catch logs it without
                                        // touching the stored path.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                    } finally {
                                        fos.close();
                                    }
                                    // Stores the raw user id as a key in the same file as the
                                    // settings maps; optSystemConfigString(userId, null) reads it
                                    // back.
                                    batchUpdateSystemConfig(editor -> {
                                        editor.putString(userId, path);
                                    });
                                    } finally {
                                        // The connection is released on every exit after it opens,
                                        // including failures while decoding or writing.
                                        conn.disconnect();
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.e(TAG, e);
                            }
                        }).start();

                    } else {
                        batchUpdateSystemConfig(editor -> {
                            editor.remove(userId);
                        });
                    }

                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            } else {
                LogUtils.e(TAG, memberInfoEntity.getErrMsg());
            }
        } else {
            LogUtils.e(TAG, "response = null");
        }
    }

    /**
     * 批量更新系统的默认设置
     */
    public synchronized boolean batchUpdateSystemConfig(Consumer<SharedPreferences.Editor> block) {
        // Returns false for a null block, or when the block throws, in which case nothing is
        // applied. Otherwise the block's edits run under the object lock.
        if (block != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                try {
                    block.accept(editor);
                    // The apply is only queued on moduleExecutor, so a read made right after this
                    // returns may not yet see the change.
                    moduleExecutor.execute(() -> editor.apply());
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 获取字符串型的系统的默认设置
     */
    public String optSystemConfigString(String name, String defaultValue) {
        // The optSystemConfig getters read raw keys from the "cnpc" file, not the JSON maps.
        return sharedPreferences.getString(name, defaultValue);

    }

    /**
     * 获取int型的系统的默认设置
     */
    public int optSystemConfigInt(String name, int defaultValue) {
        // A key stored under another type, such as the cover path string, makes the typed getters
        // throw ClassCastException.
        return sharedPreferences.getInt(name, defaultValue);
    }

    /**
     * 获取long型的系统的默认设置
     */
    public long optSystemConfigLong(String name, long defaultValue) {
        return sharedPreferences.getLong(name, defaultValue);
    }

    /**
     * 获取bool型的系统的默认设置
     */
    public boolean optSystemConfigBool(String name, boolean defaultValue) {
        return sharedPreferences.getBoolean(name, defaultValue);
    }

}
