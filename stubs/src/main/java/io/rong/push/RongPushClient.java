// Stand-in for the IM SDK's vendor push registration: no push service here, registration is a no-op.
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}
