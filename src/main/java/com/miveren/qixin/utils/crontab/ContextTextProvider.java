/*
 * Adapts an Android Context to TextProvider so that CrontabExpressionBuilder reads its labels from
 * the app's string and array resources.
 */
package com.miveren.qixin.utils.crontab;

import android.content.Context;

public class ContextTextProvider implements TextProvider {
    private Context ctx;

    public ContextTextProvider(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public String getString(int resid) {
        return ctx.getString(resid);
    }

    @Override
    public String[] getStringArray(int resid) {
        return ctx.getResources().getStringArray(resid);
    }
}
