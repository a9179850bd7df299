// Stand-in for the reader plug-in's service: Messenger channel (300 handshake, 302 bind account,
// 303 logout) and the early start (key_action ACTION_LAUNCH_PLUGIN_ACCELERATE).
package com.zhangyue.iReader.out;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.dalralia.plug.tools.PreferenceUtils;

public class PluginService extends Service {

    private static final String TAG = "PluginService";
    private static final String KEY_USER_DATA = "user_data";

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handle(msg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getStringExtra("key_action");
        if ("ACTION_LAUNCH_PLUGIN_ACCELERATE".equals(action)) {
            Log.d(TAG, "accelerate: user " + prefs().getString(KEY_USER_DATA, ""));
        }
        return START_NOT_STICKY;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PreferenceUtils.PREFS_NAME, MODE_PRIVATE);
    }

    private void handle(Message msg) {
        Message reply = null;
        switch (msg.what) {
            case 300:
                reply = Message.obtain(null, 300);
                break;
            case 302: {
                Bundle data = msg.getData();
                String uid = data.getString("uid");
                String platform = data.getString("platform");
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(platform)) {
                    reply = Message.obtain(null, 301, 302, 2002);
                    reply.getData().putString("msg", "uid and platform are required");
                } else {
                    String zyId = platform + "_" + uid;
                    prefs().edit().putString(KEY_USER_DATA, zyId).commit();
                    reply = Message.obtain(null, 302);
                    reply.getData().putString("uid", uid);
                    reply.getData().putString("zyId", zyId);
                }
                break;
            }
            case 303:
                prefs().edit().putString(KEY_USER_DATA, "").commit();
                break;
            default:
                break;
        }
        if (reply != null && msg.replyTo != null) {
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                Log.e(TAG, "reply", e);
            }
        }
    }
}
