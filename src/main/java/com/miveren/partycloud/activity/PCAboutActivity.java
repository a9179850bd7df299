/*
 * About screen that shows the app name and installed version and offers rows for version history,
 * common questions, the guide and a manual update check. Every row click goes through one shared
 * listener that dispatches on view id. The update check calls VersionManager. When a newer version
 * is reported, its details are saved and UpdateVersionDialog is shown, and that dialog's confirm
 * button starts VersionDownloadIntentService. Otherwise a notice says the app is current. The
 * guide row is hidden when the GUIDEPAGE build flag is off.
 */
package com.miveren.partycloud.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveren.partycloud.BuildConfig;
import com.miveren.partycloud.R;
import com.miveren.qixin.module.model.VersionBean;
import com.miveren.qixin.subapps.version.VersionDownloadIntentService;
import com.miveren.qixin.subapps.version.VersionManager;
import com.miveren.qixin.ui.activity.GuideActivity;
import com.miveren.qixin.ui.activity.QAActivity;
import com.miveren.qixin.ui.activity.VersionHistoryActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.test.AdminTestActivity;
import com.miveren.qixin.ui.widget.UpdateVersionDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.util.IVersionCallBack;
import com.miveren.rfutils.utils.PhoneUtils;

public class PCAboutActivity extends BaseFingerprintActivity {

    private TextView versionText, titleTextView;
    private ImageView loginLogoImageView, versionHistoryImageView, qaImageView, versionCheckImageView;
    private RelativeLayout back, versionHistoryLayout, qaLayout, guideLayout, versionCheckLayout;  //控件
    private LinearLayout appCopyRightLayout;
    private Handler handle = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_activity_about);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.rl_back_meeting_detail);
        versionHistoryLayout = findViewById(R.id.version_history_layout);
        qaLayout = findViewById(R.id.qa_layout);
        guideLayout = findViewById(R.id.guide_layout);
        versionCheckLayout = findViewById(R.id.version_check_layout);
        titleTextView = findViewById(R.id.title);
        loginLogoImageView = findViewById(R.id.login_logo);
        appCopyRightLayout = findViewById(R.id.version_copyright_layout);
        versionHistoryImageView = findViewById(R.id.version_history_imageview);
        qaImageView = findViewById(R.id.qa_imageview);
        versionCheckImageView = findViewById(R.id.version_check_imageview);

        back.setOnClickListener(clickListener);
        versionHistoryLayout.setOnClickListener(clickListener);
        qaLayout.setOnClickListener(clickListener);
        guideLayout.setOnClickListener(clickListener);
        versionCheckLayout.setOnClickListener(clickListener);

        versionText = findViewById(R.id.version);
        // Shows the app name, a space, "v" and the installed version name, so version name 1.1.0
        // reads as the name followed by " v1.1.0".
        versionText.setText(getResources().getString(R.string.app_name_channel) + " v"
                + PhoneUtils.getVersionName(getPackageName(), this));

        titleTextView.setText(getResources().getString(R.string.about_qixin));

        versionHistoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.version_history));
        qaImageView.setImageDrawable(getResources().getDrawable(R.drawable.common_question));
        versionCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.version_check));

        // With the guide row gone, the long divider is shown and the short one hidden in its place
        // below the version row.
        if (!BuildConfig.GUIDEPAGE) {
            guideLayout.setVisibility(View.GONE);
            findViewById(R.id.below_version_introduce_long_line).setVisibility(View.VISIBLE);
            findViewById(R.id.below_version_introduce_short_line).setVisibility(View.GONE);
        }
    }

    /**
     * Single listener for all clickable rows; ids not matched below do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_back_meeting_detail) {
                finish();
            } else if (id == R.id.version_history_layout) {
                Intent intent = new Intent();
                intent = new Intent();
                // VersionHistoryActivity shows app version history ("APP") or micro-app version
                // history ("WEB"), selected by the TYPE extra.
                intent.putExtra("TYPE", "APP");
                intent.setClass(PCAboutActivity.this, VersionHistoryActivity.class);
                PCAboutActivity.this.startActivity(intent);
            } else if (id == R.id.qa_layout) {
                Intent intent = new Intent();
                intent.setClass(PCAboutActivity.this, QAActivity.class);
                PCAboutActivity.this.startActivity(intent);

            } else if (id == R.id.guide_layout) {
                Intent intent = new Intent(PCAboutActivity.this, GuideActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
            } else if (id == R.id.version_check_layout) {
                // Stays disabled until the version callback re-enables it, so repeated taps cannot
                // start overlapping checks.
                versionCheckLayout.setClickable(false);
                checkVersion();
            }
        }
    };

    /**
     * Returns true to consume the long press, after opening the admin test screen.
     */
    private boolean onTitleLongClick(View view) {
        toTestActivity();
        return true;
    }

    private void checkVersion() {

        VersionManager.checkVersion(new IVersionCallBack() {
            @Override
            public void update(VersionBean versionBean) {
                versionCheckLayout.setClickable(true);
                if (versionBean.isUpdate()) {

                    VersionManager.saveSharePreference(versionBean);
                    boolean canClose;
                    // A forced update makes the dialog non-closable: isForce true gives canClose
                    // false.
                    if (versionBean.isForce()) {
                        canClose = false;
                    } else {
                        canClose = true;
                    }
                    if (isActivityAlive()) {
                        // The dialog title has no space before "v", unlike the version label set
                        // in initView.
                        showVersionDialog(getResources().getString(R.string.app_name_channel) + "v" + versionBean.getPublic_version(),
                                versionBean.updateDesctipt(), versionBean.getCurrent_version(), versionBean.downloadUrl(), canClose);
                    }

                } else {

                    // Reached whenever the server reports no update, and again only shown while
                    // the activity is not finishing.
                    lastestVersionDialog();
                }
            }
        });


    }

    private void lastestVersionDialog() {

        if (isActivityAlive()) {
            // Posted to the UI thread so the dialog is built there whichever thread delivers the
            // callback.
            runOnUiThread(() -> {
                new RFSingleButtonDialog(PCAboutActivity.this)
                        .setContentDelay(getResources().getString(R.string.dqyszxbbgxndzc), 4 * 1000)
                        .setNegativeButton(getResources().getString(R.string.queding), null).show();
            });
        }
    }


    private void showVersionDialog(String title, String updateDesc, String currentVersion, String downloadUrl,
                                   boolean canClose) {

        final UpdateVersionDialog dialog = new UpdateVersionDialog(this);
        // The third argument is the negation of canClose, so a forced update passes true; the
        // update button closes the dialog before starting the download.
        dialog.setUpdateVersionButton(updateDesc, title, !canClose, view -> {
            dialog.close();
            startDownloadApk(title, currentVersion, downloadUrl);
        }).setCloseButton(view -> {
            dialog.close();
        });
        dialog.show();
    }

    /**
     * Hands the download URL, target version and title to the download service as extras; the
     * service reads them by these keys.
     */
    private void startDownloadApk(String title, String currentVersion, String downUrl) {
        Intent intent = new Intent(PCAboutActivity.this, VersionDownloadIntentService.class);
        intent.putExtra("downloadUrl", downUrl);
        intent.putExtra("currentVersion", currentVersion);
        intent.putExtra("title", title);
        // From Android 8.0 the service has to be started with startForegroundService, and the
        // service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private boolean isActivityAlive() {
        // Treats the activity as alive until finish() has been called.
        return !isFinishing();
    }

    private void toTestActivity() {

        Intent intent = new Intent();
        intent.setClass(this, AdminTestActivity.class);
        startActivity(intent);
    }
}
