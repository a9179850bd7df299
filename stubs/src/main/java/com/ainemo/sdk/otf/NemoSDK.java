// Stand-in for the meeting SDK's entry NemoSDK (not served): keeps the settings it is initialised with, no meeting service behind it.
package com.ainemo.sdk.otf;

import android.content.Context;
import android.util.Log;

public class NemoSDK {

    private static final NemoSDK INSTANCE = new NemoSDK();
    private Settings settings;

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Settings settings) {
        this.settings = settings;
        Log.i("NemoSDK", "init " + settings.getExtID() + " " + settings.getPrivateCloudAddress());
    }
}
