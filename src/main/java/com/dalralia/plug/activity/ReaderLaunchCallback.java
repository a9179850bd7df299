/*
 * Receives the plugin API's launch callbacks for one activity. Launch completion is relayed to the
 * activity's onLaunchComplete, errors are only logged, and the other hooks do nothing or return
 * null. Before the plugin starts, onLaunchPlugin copies the activity's original extras and data
 * onto the plugin intent and lets the subclass adjust it.
 */
package com.dalralia.plug.activity;

import android.content.Intent;
import android.util.Log;

import com.dalralia.plug.api.ZYReaderPluginApi;

class ReaderLaunchCallback implements ZYReaderPluginApi.OnLaunchPluginCallback {
    final AbsZYReaderActivity activity;

    ReaderLaunchCallback(AbsZYReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLaunchComplete() {
        activity.onLaunchComplete();
    }

    @Override
    public void onError(int code, String msg) {
        Log.e("plugin2", "error code: " + code + " msg: " + msg);
    }

    @Override
    public void onPluginInstalling() {
    }

    @Override
    public int[] onGetLaunchAnimResIdArr() {
        return null;
    }

    @Override
    public void onPluginNotInstall() {
    }

    @Override
    public void onLaunchPlugin(Intent pluginIntent) {
        Intent startIntent = activity.getIntent();
        if (startIntent != null && pluginIntent != null) {
            if (startIntent.getExtras() != null) {
                pluginIntent.putExtras(startIntent.getExtras());
            }
            if (startIntent.getData() != null) {
                pluginIntent.setData(startIntent.getData());
            }
        }
        activity.onPostLaunchPlugin(pluginIntent);
        // Set after onPostLaunchPlugin, so this value replaces any "from" extra that was copied
        // over or added by the subclass.
        pluginIntent.putExtra("from", "desktop");
    }
}
