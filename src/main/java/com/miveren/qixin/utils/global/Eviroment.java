/*
 * Resolves two URLs from string resources. Each getter also stores its result in the shared static
 * url, which keeps whichever value was read last.
 */
package com.miveren.qixin.utils.global;

import android.content.Context;

import com.miveren.qixin.R;

public class Eviroment {
    public static String url;

    public static String getEviroment(Context context) {
        url = context.getString(R.string.recommendstring_url);
        return url;
    }

    public static String getModifyPassWord(Context context) {
        url = context.getString(R.string.modify_password_h5_prod);
        return url;
    }
}
