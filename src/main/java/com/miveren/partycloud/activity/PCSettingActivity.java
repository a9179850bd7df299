/*
 * Settings screen that sends each row to another screen or dialog, and keeps three pieces of state
 * in step with the rest of the app. The first is a friend-add privacy checkbox, mirrored in the
 * cached custom config string "pb_private_add_friend" and in the server's friend permit (0 means
 * open). The second is a font size flag, FontConstants.TEXT_SIZE, stored in the "fontsSize"
 * preferences; changing it restarts the app. The third is a version check that can start an APK
 * download service. onCreate runs initView, which binds views, builds the progress dialog, seeds
 * the checkbox from the cache and attaches listeners. Then initData reads intent extras and starts
 * the server requests for friend permit and user profile.
 */
package com.miveren.partycloud.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miveren.partycloud.R;
import com.miveren.partycloud.fragment.PCMineFragmentV2;
import com.miveren.qixin.module.model.VersionBean;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.subapps.rxmail.model.RMVerifyModel;
import com.miveren.qixin.subapps.rxmail.ui.compose.verify.RMVerifyManager;
import com.miveren.qixin.subapps.version.VersionDownloadIntentService;
import com.miveren.qixin.subapps.version.VersionManager;
import com.miveren.qixin.ui.activity.ClearActivity;
import com.miveren.qixin.ui.activity.FeedbackActivity;
import com.miveren.qixin.ui.activity.MyFavouriteActivity;
import com.miveren.qixin.ui.activity.MyQrCodeActivity;
import com.miveren.qixin.ui.activity.NotificationSettingActivity;
import com.miveren.qixin.ui.activity.PBAccountSafetyActivity;
import com.miveren.qixin.ui.activity.QAActivity;
import com.miveren.qixin.ui.activity.VersionHistoryActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.test.AdminTestActivity;
import com.miveren.qixin.ui.widget.PopUpDialogQRCode;
import com.miveren.qixin.ui.widget.PopUpDialogRecommend;
import com.miveren.qixin.ui.widget.UpdateVersionDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.constant.FontConstants;
import com.miveren.qixin.utils.util.IVersionCallBack;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.PhoneUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 */
@Route(path = "/pc/PCSettingActivity")
public class PCSettingActivity extends BaseFingerprintActivity {

    /**
     * These setting rows, together with the buttons and rows below that share it, are routed
     * through mOnClickListener, which switches on the clicked view's id.
     */
    private RelativeLayout aboutPBRelativeLayout;//关于红源
    private RelativeLayout recommendRelativeLayout;//推荐
    private RelativeLayout feedBackRelativeLayout;//意见反馈
    private RelativeLayout newMessageRelativeLayout;//消息通知设置
    private RelativeLayout accountSafetyRelativeLayout;//账户安全
    private RelativeLayout clearCacheRelativeLayout;//清除缓存
    /**
     * Its checked state always reflects FontConstants.TEXT_SIZE != 0. A click only opens a
     * confirmation dialog, and the dialog decides the final state.
     */
    private CheckBox changeFontsCheckBox;//调整字体大小
    /**
     * Asks for confirmation, then finishes this screen with RESULT_OK so the caller can perform
     * the logout.
     */
    private Button exitButton;//退出登录
    private Button exitBtn;
    private RelativeLayout backRelativeLayout;
    private TextView aboutPartyBuildTextView;
    private TextView recommendTextView;
    private TextView feedbackTextView;
    private TextView newMessageTextView;
    private TextView accountSafetyTextView;
    private TextView fontsTextView;
    private TextView clearCacheTextView;
    /**
     * Shows the channel app name followed by " v" and the installed version name.
     */
    private TextView versionTextView;

    private RelativeLayout historyRelativeLayout;
    private TextView versionHistoryTv;
    private RelativeLayout checkRelativeLayout;
    private TextView versionCheckTv;

    private RelativeLayout questionRelativeLayout;
    private TextView qaTv;

    private RelativeLayout workVersionRelativeLayout;
    private TextView workVersionHistoryTv;

    /**
     * These are filled from intent extras in initData. email and realName go into the mail compose
     * model when the recommend-by-mail option uses the RMail sub-app.
     */
    private String userName;
    private String realName;
    private String email;
    private String department;
    private String avatarUrl;
    /**
     * Assigned only when requestUserInfo gets a non-null profile. Until then the QR code row opens
     * MyQrCodeActivity without account, name, org or avatar extras.
     */
    private UserInfo userInfo;

    //需要调整字号的文字
    private List<TextView> textViewList;
    /**
     * A long press on this logo opens AdminTestActivity.
     */
    private ImageView loginLogoImageView;

    /**
     * Checked means "open" in the config cache and a friend permit of 0 on the server. Unchecked
     * means "closed" and permit 1.
     */
    private CheckBox privateAddFriendCb;
    private TextView allowToFriendsTextView;
    private RelativeLayout qrCodeRelativeLayout;
    private TextView qrCodeTextView;
    private RelativeLayout myFavoriteRelativeLayout;
    private TextView myFavoriteTextView;

    /**
     * Spinner shown while setFriendPermit is pending. It is dismissed in that call's callbacks and
     * again in onDestroy.
     */
    private RFProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.pc_activity_setting);
        // initView must run before initData, because initData's async callbacks write to
        // privateAddFriendCb and the other views bound here.
        initView();
        initData();
    }

    /**
     * 跳转到测试页面
     */
    private void toTestActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AdminTestActivity.class);
        startActivity(intent);
    }

    /**
     * 控件添加
     */
    private void initView() {
        aboutPBRelativeLayout = findViewById(R.id.pb_about_partybuild);
        recommendRelativeLayout = findViewById(R.id.pb_recommend_layout);
        feedBackRelativeLayout = findViewById(R.id.pb_feedback_layout);
        newMessageRelativeLayout = findViewById(R.id.pb_newMessage_layout);
        accountSafetyRelativeLayout = findViewById(R.id.pb_account_safety_layout);
        clearCacheRelativeLayout = findViewById(R.id.pb_clear_cache_layout);
        changeFontsCheckBox = findViewById(R.id.change_fonts_cb);
        exitButton = findViewById(R.id.pb_settings_exit_btn);
        backRelativeLayout = findViewById(R.id.pb_title_back_layout);
        aboutPartyBuildTextView = findViewById(R.id.pb_setting_about_partybuid);
        recommendTextView = findViewById(R.id.pb_setting_recommend_textview);
        feedbackTextView = findViewById(R.id.pb_feedback_textview);
        newMessageTextView = findViewById(R.id.pb_settings_new_message_textview);
        accountSafetyTextView = findViewById(R.id.pb_settings_account_safety_textview);
        fontsTextView = findViewById(R.id.pb_settings_fonts_textview);
        clearCacheTextView = findViewById(R.id.pb_clear_cache_textview);
        loginLogoImageView = findViewById(R.id.login_logo);
        versionTextView = findViewById(R.id.version);

        historyRelativeLayout = findViewById(R.id.version_history_layout);
        versionHistoryTv = findViewById(R.id.version_history_tv);
        checkRelativeLayout = findViewById(R.id.version_check_layout);
        versionCheckTv = findViewById(R.id.version_check_tv);

        questionRelativeLayout = findViewById(R.id.qa_layout);
        qaTv = findViewById(R.id.qa_tv);

        workVersionRelativeLayout = findViewById(R.id.work_version_history_layout);
        workVersionHistoryTv = findViewById(R.id.work_version_history_tv);
        privateAddFriendCb = findViewById(R.id.private_add_friend_checkbox);
        allowToFriendsTextView = findViewById(R.id.allow_to_friends_textview);

        qrCodeRelativeLayout = findViewById(R.id.pb_qrcode_layout);
        qrCodeTextView = findViewById(R.id.pb_setting_qrcode_textview);
        myFavoriteRelativeLayout = findViewById(R.id.pb_my_favorite_layout);
        myFavoriteTextView = findViewById(R.id.pb_setting_my_favorite_textview);

        // Built before the checkbox listener is attached, so mDialog already exists when the first
        // toggle tries to show it.
        initDialog();

        // Seeds the box from the last cached value so it shows something before the server
        // replies. A missing key (default "") or any value other than "open" leaves it unchecked.
        String isPrivateAddFriend = RuixinInstance.getInstance().getCustomConfigManager().optString("pb_private_add_friend", "");
        if (!isPrivateAddFriend.isEmpty() && isPrivateAddFriend.equals("open")){
            privateAddFriendCb.setChecked(true);
        } else {
            privateAddFriendCb.setChecked(false);
        }

        // The listener is attached after seeding, so the setChecked calls above do not send a
        // request to the server.
        privateAddFriendCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Keeps a reference to this listener so revertFriendPermit can reattach it after a
                // silent rollback.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // The spinner is skipped while the activity is finishing, so it is not shown on a
                // window that is going away.
                if (!isFinishing() && mDialog != null){
                    mDialog.show();
                }
                // The permit is the inverse of the box. Checking the box sends 0 and unchecking it
                // sends 1. For example, a user who checks the box sends setFriendPermit(0); on
                // true the cache becomes "open", which matches the 0 → "open" mapping in
                // getFriendPermitFromHttp.
                RuixinInstance.getInstance().getContactManager().setFriendPermit(!isChecked ? 1 : 0, new IResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        // The cached "pb_private_add_friend" value is rewritten only when the
                        // server reports true. On false or onError the cache keeps its previous
                        // value and the box is set back to match it.
                        if (aBoolean) {
                            RuixinInstance.getInstance().getCustomConfigManager().putCustomString("pb_private_add_friend",
                                    isChecked ? "open" : "closed");
                        } else {
                            // !isChecked is the state before the click, so the box goes back to
                            // what the server still holds.
                            revertFriendPermit(listener, !isChecked);
                        }
                        // The isShowing guard covers the case where the spinner was never shown
                        // because the activity was finishing.
                        if (mDialog != null && mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A failed request rolls the box back the same way a false result does.
                        // The cached value is left unchanged.
                        revertFriendPermit(listener, !isChecked);
                        if (mDialog != null && mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                    }
                });
            }
        });

        setControlListener();


        // A TEXT_SIZE of 0 is the normal size; any other value means large text, and the box is
        // checked.
        changeFontsCheckBox.setChecked(FontConstants.TEXT_SIZE != 0);

        // Labels that setTextViewFonts resizes together. A label added to the layout must also be
        // added here to follow the font setting.
        textViewList = new ArrayList<>();

        textViewList.add(aboutPartyBuildTextView);
        textViewList.add(recommendTextView);
        textViewList.add(feedbackTextView);
        textViewList.add(newMessageTextView);
        textViewList.add(accountSafetyTextView);
        textViewList.add(fontsTextView);
        textViewList.add(clearCacheTextView);
        textViewList.add(versionHistoryTv);
        textViewList.add(workVersionHistoryTv);
        textViewList.add(versionCheckTv);
        textViewList.add(qaTv);
        textViewList.add(allowToFriendsTextView);
        textViewList.add(qrCodeTextView);
        textViewList.add(myFavoriteTextView);

        // For example, a version name of 3.1.0 gives the app_name_channel string followed by "
        // v3.1.0".
        versionTextView.setText(getResources().getString(R.string.app_name_channel) + " v" + PhoneUtils.getVersionName(getPackageName(), this));

        loginLogoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toTestActivity();
                // Returning true consumes the long press, so no ordinary click is delivered
                // afterwards.
                return true;
            }
        });
    }

    /**
     * Detaches the listener, sets the box, then reattaches it. Without this, the rollback would
     * fire onCheckedChanged and send another setFriendPermit request. The work is posted with
     * runOnUiThread because the result callback that calls this may arrive off the main thread.
     */
    private void revertFriendPermit(final CompoundButton.OnCheckedChangeListener listener, final boolean checked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                privateAddFriendCb.setOnCheckedChangeListener(null);
                privateAddFriendCb.setChecked(checked);
                privateAddFriendCb.setOnCheckedChangeListener(listener);
            }
        });
    }

    /**
     * Reads the profile extras passed by the caller; each is null if the extra was not supplied.
     */
    private void initData() {
        userName = getIntent().getStringExtra("userName");
        realName = getIntent().getStringExtra("realName");
        department = getIntent().getStringExtra("department");
        email = getIntent().getStringExtra("email");
        avatarUrl = getIntent().getStringExtra("avatarUrl");
        // Both requests are asynchronous, and their replies may arrive in either order.
        getFriendPermitFromHttp();
        requestUserInfo();
    }

    /**
     * 控件事件的监听
     */
    private void setControlListener() {
        aboutPBRelativeLayout.setOnClickListener(mOnClickListener);
        recommendRelativeLayout.setOnClickListener(mOnClickListener);
        feedBackRelativeLayout.setOnClickListener(mOnClickListener);
        newMessageRelativeLayout.setOnClickListener(mOnClickListener);
        accountSafetyRelativeLayout.setOnClickListener(mOnClickListener);
        clearCacheRelativeLayout.setOnClickListener(mOnClickListener);
        exitButton.setOnClickListener(mOnClickListener);
        backRelativeLayout.setOnClickListener(mOnClickListener);
        historyRelativeLayout.setOnClickListener(mOnClickListener);
        checkRelativeLayout.setOnClickListener(mOnClickListener);
        questionRelativeLayout.setOnClickListener(mOnClickListener);
        workVersionRelativeLayout.setOnClickListener(mOnClickListener);
        changeFontsCheckBox.setOnClickListener(mOnClickListener);
        qrCodeRelativeLayout.setOnClickListener(mOnClickListener);
        myFavoriteRelativeLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * 请求个人资料
     */
    private void requestUserInfo() {
        // Fetches the profile of the logged-in account by its userId. Results are handed to the
        // main thread through mHandler before any dialog is shown.
        RuixinInstance.getInstance().getVCardManager().getUserInfo(RuixinInstance.getInstance().getRuixinAccount().userId(), false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo o) {
                // A non-null profile is kept for the QR code screen. A null profile, like onError,
                // ends in the same single-button error dialog.
                if (o != null){
                    userInfo = o;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (userInfo == null){
                                new RFSingleButtonDialog(PCSettingActivity.this)
                                        .setContent(getResources().getString(R.string.pb_contact_error))
                                        .setNegativeButton(getResources().getString(R.string.queding), null)
                                        .show();
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            new RFSingleButtonDialog(PCSettingActivity.this)
                                    .setContent(getResources().getString(R.string.pb_contact_error))
                                    .setNegativeButton(getResources().getString(R.string.queding), null)
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                // The error code is ignored; only the message is logged before the error dialog is
                // posted.
                LogUtils.e(errorMsg);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new RFSingleButtonDialog(PCSettingActivity.this)
                                .setContent(getResources().getString(R.string.pb_contact_error))
                                .setNegativeButton(getResources().getString(R.string.queding), null)
                                .show();
                    }
                });
            }
        });
    }

    /**
     * fontId 0 selects LargeTextSize, and any other value selects XLargeTextSize. getDimension
     * already returns pixels, so COMPLEX_UNIT_PX is used to stop the dimension from being scaled a
     * second time.
     */
    private void setTextViewFonts(int fontId) {
        if (fontId == 0) {
            for (TextView textView : textViewList) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.LargeTextSize));
            }
        } else {
            for (TextView textView : textViewList) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.XLargeTextSize));
            }
        }
    }

    /**
     * Handles every click registered in setControlListener. Rows that open plain screens build an
     * explicit Intent and start it; other rows open dialogs or start background work.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // Logout does not happen here. The confirm button sets RESULT_OK, with an Intent
                // naming PCMineFragmentV2, and closes this screen for the caller to act on.
                case R.id.pb_settings_exit_btn:
                    new RFDialog(PCSettingActivity.this)
                            .setContent(getResources().getString(R.string.tuichudenglu))
                            .setLeftButton(getResources().getString(R.string.queding), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent1 = new Intent();
                                    intent1.setClass(PCSettingActivity.this, PCMineFragmentV2.class);
                                    setResult(RESULT_OK, intent1);
                                    PCSettingActivity.this.finish();
                                }
                            })
                            .setRightButton(getResources().getString(R.string.quxiao), null)
                            .show();
                    break;
                case R.id.pb_title_back_layout:
                    PCSettingActivity.this.finish();
                    break;
                case R.id.pb_about_partybuild://关于掌上红源
                    intent = new Intent();
                    intent.setClass(PCSettingActivity.this, PCAboutActivity.class);
                    startActivity(intent);
                    break;
                case R.id.pb_recommend_layout://推荐
                    final PopUpDialogRecommend miverenPopUpDialogBottom = new PopUpDialogRecommend(PCSettingActivity.this);
                    miverenPopUpDialogBottom.setSmsButton("",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    miverenPopUpDialogBottom.close();
                                    // Opens a compose screen through the "sms:" VIEW intent, with
                                    // the recommendation text in "sms_body". If no app can handle
                                    // it, the exception is caught and a toast is shown.
                                    try {// 调用系统所装的短信
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                                        intent.putExtra("sms_body", getString(R.string.recommendstring_qixin, getString(R.string.recommendstring_url)));
                                        // Below API 26 the intent also gets the MMS/SMS MIME type.
                                        // Intent.setType clears the data URI set earlier, so on
                                        // those versions the intent carries the type instead of
                                        // "sms:".
                                        if (Build.VERSION.SDK_INT < 26) {
                                            intent.setType("vnd.android-dir/mms-sms");
                                        }
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.dbqnddxzswfsy), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setEmailButton("",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            miverenPopUpDialogBottom.close();
                                            // If the RMail sub-app is registered, the mail is
                                            // composed in-app through RMVerifyManager. Otherwise
                                            // the system mail apps are used through a mailto
                                            // SENDTO intent.
                                            if (SubApplicationManager.getInstance().isAppRegisted("system:RMail", PCSettingActivity.this)) {
                                                RMVerifyModel verifyModel = new RMVerifyModel();
                                                verifyModel.setContext(PCSettingActivity.this);
                                                verifyModel.setUserEmail(email);
                                                verifyModel.setUserName(realName);
                                                verifyModel.setGotoComposeType(1);
                                                verifyModel.setMailContent(getString(R.string.recommendstring_email_content, getString(R.string.recommendstring_url)));
                                                verifyModel.setMailSubject(getString(R.string.recommendstring_email_title));
                                                // The manager's runnable is run on a new plain
                                                // thread, off the main thread.
                                                new Thread(RMVerifyManager.getInstance(verifyModel).runnable).start();
                                            } else {
                                                try {
                                                    Uri uri = Uri.parse("mailto:@.com");
                                                    // ACTION_SENDTO with a mailto URI limits the chooser
                                                    // to mail apps. If none is installed, startActivity
                                                    // throws, and the catch below shows a toast.
                                                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                                    // 邮件正文
                                                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommendstring_email_content, getString(R.string.recommendstring_url)));
                                                    //邮件主题
                                                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.recommendstring_email_title));
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.dbqndsjyxzswfsy), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    })
                            .setQRCodeButton("",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            miverenPopUpDialogBottom.close();
                                            // Shows a QR code of the recommendation URL, drawn
                                            // with the launcher icon.
                                            PopUpDialogQRCode qrCode = new PopUpDialogQRCode(PCSettingActivity.this,
                                                    getString(R.string.recommendstring_url), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                                            qrCode.show();
                                        }
                                    })
                            .show();
                    break;
                case R.id.pb_feedback_layout://意见反馈
                    intent = new Intent();
                    intent.setClass(PCSettingActivity.this, FeedbackActivity.class);
                    startActivity(intent);
                    break;
                case R.id.pb_newMessage_layout://设置页 消息通知
                    intent = new Intent();
                    intent.setClass(PCSettingActivity.this, NotificationSettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.pb_account_safety_layout://账户安全
                    intent = new Intent(PCSettingActivity.this, PBAccountSafetyActivity.class);
                    startActivity(intent);
                    break;
                case R.id.pb_clear_cache_layout://清除缓存
                    intent = new Intent(PCSettingActivity.this, ClearActivity.class);
                    startActivity(intent);
                    break;
                case R.id.change_fonts_cb:
                    // By the time this runs, the click has already toggled the box. Both the
                    // cancel button and the dismiss listener restore it from TEXT_SIZE, so the box
                    // only ends up changed after a confirmed switch, and a back-press dismissal is
                    // also covered.
                    final RFDialog dialog = new RFDialog(context);
                    //去处理提示框的关闭逻辑
                    dialog.dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //处理掉checkbox的状态，不管是按钮点击的取消还是啥的取消，都要把checkbox的状态处理掉
                            changeFontsCheckBox.setChecked(FontConstants.TEXT_SIZE != 0);
                        }
                    });
                    dialog.setContent(getString(R.string.restart_change_font))
                            .setLeftButton(getString(R.string.cancel_change_font), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    changeFontsCheckBox.setChecked(FontConstants.TEXT_SIZE != 0);
                                    dialog.close();
                                }
                            })
                            .setRightButton(getString(R.string.confirm_change_font), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //切换字体
                                    FontConstants.TEXT_SIZE = (FontConstants.TEXT_SIZE == 0 ? 1 : 0);
                                    // This screen is finished first. restartApp then clears the
                                    // whole task and relaunches the main activity.
                                    PCSettingActivity.this.finish();
                                    restartApp();
                                }
                            })
                            .show();
                    break;
                case R.id.version_history_layout://历史版本
                    new Intent();
                    intent = new Intent();
                    // The same history screen is used for both lists. "APP" selects the app's
                    // versions and "WEB" selects the micro-app versions.
                    intent.putExtra("TYPE", "APP");
                    intent.setClass(PCSettingActivity.this, VersionHistoryActivity.class);
                    startActivity(intent);
                    break;
                case R.id.work_version_history_layout://微应用历史版本
                    new Intent();
                    intent = new Intent();
                    intent.putExtra("TYPE", "WEB");
                    intent.setClass(PCSettingActivity.this, VersionHistoryActivity.class);
                    startActivity(intent);
                    break;
                case R.id.version_check_layout://版本检测
                    // The row stays unclickable until the version callback makes it clickable
                    // again, so taps while a check is pending do not start another check.
                    checkRelativeLayout.setClickable(false);
                    checkVersion();
                    break;
                case R.id.qa_layout://常见问题解答
                    new Intent();
                    intent = new Intent();
                    intent.setClass(PCSettingActivity.this, QAActivity.class);
                    startActivity(intent);
                    break;
                case R.id.pb_qrcode_layout:
                    intent = new Intent();
                    intent.setClass(PCSettingActivity.this, MyQrCodeActivity.class);
                    // Profile extras are added only if requestUserInfo has already returned a
                    // profile. Otherwise MyQrCodeActivity is started without them.
                    if (userInfo != null){
                        intent.putExtra("account", userInfo.getUsername());
                        intent.putExtra("name", userInfo.getRealName());
                        intent.putExtra("org", userInfo.getDepartment());
                        intent.putExtra("avatarUrl", userInfo.getAvatarUrl());
                    }
                    startActivity(intent);
                    break;
                case R.id.pb_my_favorite_layout:
                    intent = new Intent();
                    intent.setClass(PCSettingActivity.this, MyFavouriteActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当改变字号后，要重启应用
     */
    private void restartApp() {
        // Restarts only when the in-memory TEXT_SIZE differs from the stored "text_size" value
        // (default 0). For example, a stored 0 and a new 1 writes 1 and relaunches PCMainActivity.
        // Equal values do nothing. NEW_TASK together with CLEAR_TASK discards the existing back
        // stack, so every screen is rebuilt with the new size.
        SharedPreferences textSizePref = getSharedPreferences("fontsSize", MODE_PRIVATE);
        int preTextSizeIntPref = textSizePref.getInt("text_size", 0);
        int preTextSizeInt = FontConstants.TEXT_SIZE;
        if (preTextSizeInt != preTextSizeIntPref) {
            //重启时，要把FontConstants字号的变量保存到preference中
            textSizePref.edit().putInt("text_size", FontConstants.TEXT_SIZE).apply();
            Intent intentRestart = new Intent(this, PCMainActivity.class);
            intentRestart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentRestart);
        }
    }

    /**
     * 检查版本更新的方法
     */
    private void checkVersion() {
        VersionManager.checkVersion(new IVersionCallBack() {
            @Override
            public void update(VersionBean data) {
                // The row is made clickable again on any reply, before the result is examined.
                checkRelativeLayout.setClickable(true);
                if (data.isUpdate()) {
                    // Stores the update info through VersionManager before the dialog is shown.
                    VersionManager.saveSharePreference(data);
                    // A forced update gives isPayAttention false. showVersionDialog inverts it, so
                    // the dialog receives true for a forced update and false otherwise.
                    boolean isPayAttention = !data.isForce();
                    // No dialog is shown if the activity is finishing by the time the reply
                    // arrives.
                    if (isActivityAlive()) {
                        showVersionDialog(getResources().getString(R.string.app_name_channel) + "v" + data.getPublic_version(), data.updateDesctipt(), data.getCurrent_version(), data.downloadUrl(), isPayAttention);
                    }
                } else {
                    lastestVersionDialog();
                }
            }
        });
    }

    /**
     * 已经是最新版本的提示
     */
    private void lastestVersionDialog() {

        if (isActivityAlive()) {
            new RFSingleButtonDialog(this)
                    .setContentDelay(getResources().getString(R.string.dqyszxbbgxndzc), 4000)
                    .setNegativeButton(getResources().getString(R.string.queding),null)
                    .show();
        }
    }

    /**
     * Treats the activity as alive until finish has been called; destruction alone is not checked.
     */
    private boolean isActivityAlive() {
        return !isFinishing();
    }

    /**
     * Four-argument variant: its update button opens versionUrl in a VIEW intent and then finishes
     * this screen, instead of downloading in-app.
     */
    private void showVersionDialog(String version, String msg, final String versionUrl, boolean isDismiss) {
        final UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this);
        updateVersionDialog.setUpdateVersionButton(msg, version, !isDismiss
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateVersionDialog.close();
                        Intent data = new Intent();
                        data.setAction("android.intent.action.VIEW");
                        data.setData(Uri.parse(versionUrl));
                        startActivity(data);
                        PCSettingActivity.this.finish();
                    }
                }
        ).setCloseButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVersionDialog.close();
            }
        });
        updateVersionDialog.show();
    }

    /**
     * @param version        版本号
     * @param msg            描述信息
     * @param currentVersion 当前版本
     * @param downUrl        下载链接
     * @param isDismiss      是否关闭按钮
     */
    private void showVersionDialog(String version, String msg, final String currentVersion
            , final String downUrl, boolean isDismiss) {
        // Five-argument variant, used by checkVersion: its update button closes the dialog and
        // starts the in-app APK download with the version title, current version and URL.
        final UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this);
        updateVersionDialog.setUpdateVersionButton(msg, version, !isDismiss, v -> {
            updateVersionDialog.close();
            startDownloadApk(version, currentVersion, downUrl);
        }).setCloseButton(v -> updateVersionDialog.close());
        updateVersionDialog.show();
    }

    /**
     * Passes the URL, current version and title to VersionDownloadIntentService as extras. On
     * Android O and later the service is started with startForegroundService, since background
     * service starts are restricted there; the service is then expected to call startForeground
     * promptly.
     */
    private void startDownloadApk(String version, String currentVersion, String downUrl) {
        Intent intent = new Intent(this, VersionDownloadIntentService.class);
        intent.putExtra("downloadUrl", downUrl);
        intent.putExtra("currentVersion", currentVersion);
        intent.putExtra("title", version);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void getFriendPermitFromHttp() {
        // Loads the current account's contact record so the server's friend permit can overwrite
        // the cached value and the box.
        RuixinInstance.getInstance().getContactManager().getUserById(RuixinInstance.getInstance().getRuixinAccount().userId(), new IResultCallback<ContactBean>() {
            @Override
            public void onResult(final ContactBean contactBean) {
                PCSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A permit of 0 maps to "open" and a checked box; any other value maps to
                        // "closed" and an unchecked box. The cache and the box are updated
                        // together on the main thread.
                        int friendPermit = contactBean.getFriend_permit();
                        RuixinInstance.getInstance().getCustomConfigManager().putCustomString("pb_private_add_friend",
                                friendPermit == 0 ? "open" : "closed");
                        privateAddFriendCb.setChecked(friendPermit == 0);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // If the server call fails, the box falls back to the cached value, read the same
                // way as in initView.
                LogUtils.e("PrivateActivity.class" + errorMsg);
                PCSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String isPrivateAddFriend = RuixinInstance.getInstance().getCustomConfigManager().optString("pb_private_add_friend", "");
                        if (!isPrivateAddFriend.isEmpty() && isPrivateAddFriend.equals("open")) {
                            privateAddFriendCb.setChecked(true);
                        } else {
                            privateAddFriendCb.setChecked(false);
                        }
                    }
                });
            }

        });
    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        // Spinner shown during the friend-permit update. Back can cancel it, but touches outside
        // it are ignored.
        mDialog = new RFProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setIndeterminate(false);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(getResources().getString(R.string.jiazaizhong));
    }

    @Override
    protected void onDestroy() {
        // Dismisses a spinner that is still showing, so it does not outlive the activity's window.
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
