// Stand-in for the IM kit's audio/video call service: no call engine here, set-up is a no-op.
package io.rong.imkit;

import android.content.Context;

public class RongCallService {

    public static void onInit(Context context) {
    }

    public static void setEngineServerInfo() {
    }
}
