package com.miveren.partycloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.miveren.partycloud.R;
import com.miveren.qixin.subapps.version.VersionDownloadIntentService;
import com.miveren.qixin.ui.activity.QAActivity;
import com.miveren.qixin.ui.activity.VersionHistoryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PCAboutActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startAndPointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aboutShowsVersionAndItsRowsOpenTheirScreens() {
        PCAboutActivity about = Robolectric.setupActivity(PCAboutActivity.class);
        assertEquals("党建云 v1.1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("关于党建云", ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.guide_layout).getVisibility());

        about.findViewById(R.id.version_history_layout).performClick();
        Intent history = shadowOf(about).getNextStartedActivity();
        assertEquals(VersionHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("APP", history.getStringExtra("TYPE"));

        about.findViewById(R.id.qa_layout).performClick();
        assertEquals(QAActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.rl_back_meeting_detail).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void updateCheckSaysLatestWhenTheServerHasNoNewerVersion() {
        PCAboutActivity about = Robolectric.setupActivity(PCAboutActivity.class);
        View row = about.findViewById(R.id.version_check_layout);
        row.performClick();
        assertFalse(row.isClickable());
        Dialog dialog = awaitDialog();
        assertEquals("当前已是最新版本，感谢您的支持", ((TextView) dialog.findViewById(R.id.txtTip)).getText().toString());
        assertTrue(row.isClickable());
    }

    @Test
    public void newerVersionOffersTheUpdateAndTheDownloadStartsTheService() {
        server.state().appVersion().fluentPut("version_code", 2020120100).fluentPut("version_name", "1.2.0")
                .fluentPut("download_url", server.url() + "app.apk").fluentPut("notes", "修复问题");
        try {
            PCAboutActivity about = Robolectric.setupActivity(PCAboutActivity.class);
            about.findViewById(R.id.version_check_layout).performClick();
            Dialog dialog = awaitDialog();
            assertEquals("党建云v1.2.0", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnClose).getVisibility());

            dialog.findViewById(R.id.btnUpdate).performClick();
            assertFalse(dialog.isShowing());
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(VersionDownloadIntentService.class.getName(), service.getComponent().getClassName());
            assertEquals(server.url() + "app.apk", service.getStringExtra("downloadUrl"));
            assertEquals("2020120100", service.getStringExtra("currentVersion"));
            assertEquals("党建云v1.2.0", service.getStringExtra("title"));

            // the downloaded package reaches the installer through a content URI it may read
            byte[] apk = "apk".getBytes(StandardCharsets.UTF_8);
            server.addRoute("/app.apk", ex -> {
                ex.sendResponseHeaders(200, apk.length);
                ex.getResponseBody().write(apk);
                ex.close();
            });
            Robolectric.buildIntentService(VersionDownloadIntentService.class, service).create().handleIntent();
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ContentResolver.SCHEME_CONTENT, install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(install.getData(), null, null, null, null)) {
                file.moveToFirst();
                assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            }
        } finally {
            server.state().appVersion().fluentPut("version_code", 106);
        }
    }

    static Dialog awaitDialog() {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no dialog shown");
    }
}
