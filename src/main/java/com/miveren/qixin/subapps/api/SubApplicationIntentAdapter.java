/*
 * Launcher for sub-applications entered through a single Activity. getIntent lets the subclass
 * fill an empty Intent, and enterSubApplication starts that Intent.
 */
package com.miveren.qixin.subapps.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.subapps.api.model.SubAppJumpModel;

/**
 * 以一个 Activity 为入口的子应用：子类在 fillIntent 中填写目标界面与参数
 */
public abstract class SubApplicationIntentAdapter extends SubApplicationAdapter {

    protected abstract void fillIntent(Intent intent, Context context);

    /**
     * 带跳转数据进入：子类先保存跳转数据再调用这里
     */
    public void enterSubAppWithMoudleName(SubAppJumpModel subAppJumpModel, Context context) {
        // The jump model is not used at this level; entry goes through the plain
        // enterSubApplication path.
        enterSubApplication(context);
    }

    @Override
    public Intent getIntent(Context context, String type, String templateCode, int groupResId) {
        Intent intent = new Intent();
        fillIntent(intent, context);
        return intent;
    }

    @Override
    public void enterSubApplication(Context context) {
        super.enterSubApplication(context);
        // The type, template code and group arguments are not read by this class's getIntent, so
        // null and 0 are passed.
        Intent intent = getIntent(context, null, null, 0);
        // Starting an Activity from a non-Activity context such as an Application or Service
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
