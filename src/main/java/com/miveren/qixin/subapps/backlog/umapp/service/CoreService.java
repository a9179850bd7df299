package com.miveren.qixin.subapps.backlog.umapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.miveren.qixin.plugin.security.encryptutils.RXEncryptKeyUtils;
import com.miveren.qixin.subapps.backlog.request.AsynServiceCallback;
import com.miveren.qixin.subapps.backlog.request.Task;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.utils.global.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办的心跳服务; MDM 锁定或清除时停止。静态方法向待办服务发请求。
 */
public class CoreService extends Service {

    /**
     * 当前平台编码，登录时设置
     */
    public static String platCode;

    /**
     * 待办服务地址
     */
    private static String getServiceUrl() {
        return UrlConfig.getRestfulHttpRoot() + "umapp/service";
    }

    /**
     * 登录：密码用 clientSeed 对应的密钥(Constant.ENCRYPT_KEY)加密，服务端按同一 clientSeed 取密钥解密
     */
    public static void login(String account, String password, String platCode, int clientSeed, AsynServiceCallback callback)
            throws JSONException {
        JSONObject header = new JSONObject();
        header.put("service", "login");
        header.put("platCode", platCode);
        header.put("clientSeed", clientSeed);
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("password", RXEncryptKeyUtils.encrypt(password, Constant.ENCRYPT_KEY));
        JSONObject request = new JSONObject();
        request.put("header", header);
        request.put("body", body);
        new Task(getServiceUrl(), callback).execute(request.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
