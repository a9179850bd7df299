// Stand-in for arouter-api's NavCallback (arouter-api cannot route under Robolectric; see README).
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public abstract class NavCallback {

    public void onFound(Postcard postcard) {
    }

    public void onLost(Postcard postcard) {
    }

    public abstract void onArrival(Postcard postcard);

    public void onInterrupt(Postcard postcard) {
    }
}
