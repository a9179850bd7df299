/*
 * Holds the engine's static settings and the application context for delivering results as
 * broadcasts. init must run before any broadcast, or Broadcast drops it and logs an error.
 * Broadcast is an inner class, so it reads the context stored by init.
 */
package com.belraren.blink.engine.context;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.engine.binstack.util.FinLog;

/**
 * Engine settings, and the broadcast that hands broker results to the app.
 */
public class BlinkContext {

    /**
     * Extra of every broadcast: 1048579 = ok, 1048580 = failed.
     */
    public static final String EXTRA_CODE = "code";

    /**
     * Plain static fields, read and written without locking, and shared by the whole process.
     */
    public static class ConfigParameter {
        public static BlinkEngine.UserType userType = BlinkEngine.UserType.Blink_User_Normal;
        public static boolean hasMediaId = false;
        public static boolean isAudioOnly = false;
    }

    private static final BlinkContext instance = new BlinkContext();

    private Context context;
    private final Broadcast broadcast = new Broadcast();

    public static BlinkContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so a stored activity is not
        // held.
        this.context = context.getApplicationContext();
    }

    public Broadcast getBroadcast() {
        return broadcast;
    }

    public class Broadcast {

        public void sendBroadcast(String action, int code) {
            sendBroadcast(action, code, null);
        }

        public void sendBroadcast(String action, int code, Bundle bundle) {
            if (context == null) {
                FinLog.e("BlinkContext", "not initialized, broadcast dropped: " + action);
                return;
            }
            Intent intent = new Intent(action);
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_CODE, code);
            if (bundle != null) {
                // Bundle extras are added after the code, so a bundle key named code would replace
                // it.
                intent.putExtras(bundle);
            }
            context.sendBroadcast(intent);
        }
    }
}
