/*
 * Starts WXEntryActivity with a mini-program launch response packed into its intent extras. It
 * checks that setup already finishes the activity and that the response's extMsg shows up in the
 * log.
 */
package com.miveren.qixin.partyyqdj.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void miniProgramCallbackLogsAndFinishes() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "page=home";
        Bundle bundle = new Bundle();
        // Writes the response fields into the bundle, which becomes the intent extras the activity
        // is started with.
        resp.toBundle(bundle);
        ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)).setup();
        assertTrue(c.get().isFinishing());
        // ShadowLog holds every log line written during the test, so the check finds the extMsg
        // value wherever it was logged.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("page=home")));
    }
}
