/*
 * Runs the password login screen. It prefills the account from the account manager or from a login
 * cache, and keeps the login and clear buttons in step with the two text fields. On tap it either
 * checks the password on the device (fingerprint mode) or runs a network check and a
 * device-management check before calling RuixinAccountManager.onLogin. The login callback never
 * touches the UI. It posts an AccountEventBus event, which onEventMainThread receives only while
 * the activity is registered between onResume and onPause; that handler then opens PCMainActivity,
 * shows a failure dialog or routes to a password change. The back key and the close row handle
 * leaving, either with a two-press exit or with a full logout when the intent carries the
 * passwordLogin marker.
 */
package com.miveren.partycloud.activity;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.miveren.partycloud.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.plugin.mdm.CleanApp;
import com.miveren.qixin.plugin.mdm.LockApp;
import com.miveren.qixin.plugin.mdm.MdmOpt;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.contacts.activity.CacheActivity;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.ui.activity.GuideActivity;
import com.miveren.qixin.ui.activity.SapModifyPasswordActivity;
import com.miveren.qixin.ui.adapter.AutoTextViewAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.test.AdminTestActivity;
import com.miveren.qixin.ui.widget.emoji.EmojiconConstants;
import com.miveren.qixin.ui.widget.popupdialog.RFLongToast;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.constant.IntentConstants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.ActivityUtils;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so callers can open the screen by route string instead
 * of by class.
 */
@Route(path = "/pc/PCLoginActivity")
public class PCLoginActivity extends BaseFingerprintActivity {

    private AutoCompleteTextView usernameET;
    private EditText passwordET;
    private TextView custom_service_phone;
    private Button loginBtn;
    private LinearLayout closeLoginLinearLayout;
    private TextView custom_service_online;
    private TextView login_forgetPwd;
    private TextView versionTV;
    private Context context;

    /**
     * Prefilled in initData from the current or the latest saved account, then overwritten with
     * the typed values when login runs; password is also the reference value that localValidate
     * compares against.
     */
    private String username;
    private String password;

    private ImageButton usernameClearBtn;
    private ImageButton passwordClearBtn;
    private ImageView logoImg;
    private ImageView custom_service_online_iv;
    /**
     * Stays at its false start value within this class; while it is false, a success event opens
     * PCMainActivity before this screen closes.
     */
    private Boolean isShared = false;
    /**
     * Takes isShared's value (false) at construction and is replaced in init by the
     * isFromFingerPrint extra; when true, the username field is locked and the login button
     * validates the password locally instead of calling the server.
     */
    private Boolean isFromFingerPrint = isShared;
    private String loginStatus = "";
    private AutoTextViewAdapter adapter;
    private RFProgressDialog progressDialogWhite;
    /**
     * Assigned in initData during onCreate, so onResume, the dialog cancel listener and the login
     * and logout paths all read an instance that is already set.
     */
    private RuixinAccountManager accountManager;
    /**
     * The params intent extra, forwarded to the main screen after a successful login, either
     * through ARouter or through the explicit PCMainActivity intent; it stays null when the extra
     * is absent.
     */
    private String paramsString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.pc_login_activity);

        // Registers the screen with CacheActivity; the logout paths below call
        // CacheActivity.finishActivity.
        CacheActivity.addActivity(this);
        // Must follow setContentView, because initView looks up every view in this layout and init
        // dereferences them straight away.
        init();
    }

    /**
     * Set only by the second back press in onKeyDown; onDestroy then ends the whole process with
     * System.exit instead of closing just this screen.
     */
    private boolean killApp = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (killApp) {
            // Runs after super.onDestroy, so the activity's own teardown has finished before the
            // process exits.
            System.exit(0);
        }
    }

    /**
     * Order matters here: the fingerprint flag is read before the visibility logic, and initData
     * must fill username before it is written into the field.
     */
    private void init() {
        // Only replaces the default false when the extra is actually present.
        if (getIntent().hasExtra(IntentConstants.isFromFingerPrint)) {
            isFromFingerPrint = getIntent().getBooleanExtra(IntentConstants.isFromFingerPrint, false);
        }

        initView();
        initData();
        loginStatus = getIntent().getStringExtra("loginStatus");

        // Every button shares mClickListener, which branches on the view id.
        logoImg.setOnLongClickListener(mLongClickListener);
        loginBtn.setOnClickListener(mClickListener);
        login_forgetPwd.setOnClickListener(mClickListener);
        custom_service_phone.setOnClickListener(mClickListener);
        usernameClearBtn.setOnClickListener(mClickListener);
        passwordClearBtn.setOnClickListener(mClickListener);
        closeLoginLinearLayout.setOnClickListener(mClickListener);

        UmappServiceHandler.getInstance().setCurrentActivity(this);

        // username is still null when no saved account exists; setText(null) then leaves the field
        // empty.
        usernameET.setText(username);
        if (usernameET.getText().toString().length() > 0) {
            usernameClearBtn.setVisibility(View.VISIBLE);
        } else {
            usernameClearBtn.setVisibility(View.GONE);
        }

        if (passwordET.getText().toString().length() > 0) {
            passwordClearBtn.setVisibility(View.VISIBLE);
        } else {
            passwordClearBtn.setVisibility(View.GONE);
        }

        // In fingerprint mode the account is fixed, so the name cannot be edited or cleared; only
        // the password is typed.
        if (isFromFingerPrint) {
            usernameET.setEnabled(false);
            usernameClearBtn.setVisibility(View.GONE);
        } else {
            usernameET.setEnabled(true);
            usernameClearBtn.setVisibility(usernameET.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        }

        // Any non-empty flag extra other than giveup is placed in the password field as is; giveup
        // or a missing extra leaves the field untouched.
        String s = getIntent().getStringExtra("flag");
        if (!"giveup".equals(s) && EmptyUtils.isNotEmpty(s)) {
            passwordET.setText(s);
        }

        // The shared watcher is attached only after the prefill above, which is why the explicit
        // check below sets the first button state.
        usernameET.addTextChangedListener(mTextWatcher);
        passwordET.addTextChangedListener(mTextWatcher);

        // Login needs both fields non-blank after trimming, so input made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(usernameET.getText().toString().trim())
                || TextUtils.isEmpty(passwordET.getText().toString().trim())) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }

        // clearPassword chooses how the password field is reset: -1 (extra absent) keeps what was
        // set above, 2 restores the saved password, and any other value empties it. A true kickoff
        // flag in default preferences comes first and always restores the saved password. Example:
        // kickoff false and clearPassword 0 give an empty field and, through mTextWatcher, a
        // disabled login button.
        int clearPwd = getIntent().getIntExtra("clearPassword", -1);
        SharedPreferences kickoffPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isKickOff = kickoffPreferences.getBoolean("kickoff", false);
        if (isKickOff) {
            passwordET.setText(password);
        } else if (clearPwd != -1) {
            if (clearPwd == 2) {
                passwordET.setText(password);
            } else {
                passwordET.setText("");
            }
        }

        //布局延伸到状态栏下方
        if (Build.VERSION.SDK_INT > 19) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN together with LAYOUT_STABLE draws the layout behind the status bar
            // while keeping the insets constant when the system bars show or hide.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // Assigned last in init; the click handlers, localValidate and the network error message
        // read it, and all of them run later.
        context = PCLoginActivity.this;
    }

    private void initView() {
        custom_service_phone = (TextView) findViewById(R.id.pb_login_phonenumber);

        custom_service_online = (TextView) findViewById(R.id.pb_custom_service_tv);
        login_forgetPwd = findViewById(R.id.login_forgetpwd);
        custom_service_online_iv = (ImageView) findViewById(R.id.pb_custom_service_iv);

        usernameET = (AutoCompleteTextView) findViewById(R.id.pb_login_username_edit_text);
        usernameClearBtn = (ImageButton) findViewById(R.id.pb_username_clear_btn);
        passwordClearBtn = (ImageButton) findViewById(R.id.pb_password_clear_btn);
        passwordET = (EditText) findViewById(R.id.pb_login_password_edit_text);
        versionTV = (TextView) findViewById(R.id.pb_login_version);
        loginBtn = (Button) findViewById(R.id.pb_login_btn);
        logoImg = (ImageView) findViewById(R.id.pb_login_logo);
        // The close row starts hidden, so its branch in mClickListener only runs if the row is
        // made visible again.
        closeLoginLinearLayout = findViewById(R.id.pb_login_close_layout);
        closeLoginLinearLayout.setVisibility(View.GONE);
        // Suggestion adapter for the username field; its list is emptied on every username edit by
        // the watcher below.
        adapter = new AutoTextViewAdapter(PCLoginActivity.this);
        usernameET.setAdapter(adapter);
        usernameET.setThreshold(1);//输入一个字符就开始联想
        EmojiconConstants.IS_FIRST = true;
        // The username clear button shows only while the field has focus, holds non-blank text and
        // fingerprint mode is off; losing focus always hides it.
        usernameET.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(usernameET.getText().toString().trim())) {
                if (isFromFingerPrint) {
                    usernameClearBtn.setVisibility(View.GONE);
                } else {
                    usernameClearBtn.setVisibility(View.VISIBLE);
                }
            } else {
                usernameClearBtn.setVisibility(View.GONE);
            }
        });
        passwordET.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(passwordET.getText().toString().trim())) {
                passwordClearBtn.setVisibility(View.VISIBLE);
            } else {
                passwordClearBtn.setVisibility(View.GONE);
            }
        });
        // These per-field watchers only drive the clear buttons; mTextWatcher, added in init,
        // separately drives the login button.
        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    passwordClearBtn.setVisibility(View.GONE);
                } else {
                    passwordClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        usernameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    usernameClearBtn.setVisibility(View.GONE);
                } else {
                    if (isFromFingerPrint) {
                        usernameClearBtn.setVisibility(View.GONE);
                    } else {
                        usernameClearBtn.setVisibility(View.VISIBLE);
                    }
                }
                // Every username edit empties the adapter's mList and refreshes the dropdown,
                // dropping the suggestions currently shown.
                adapter.mList.clear();
                adapter.notifyDataSetChanged();
            }
        });
        // Both online customer service views start hidden.
        custom_service_online.setVisibility(View.GONE);
        custom_service_online_iv.setVisibility(View.GONE);
    }

    private void initData() {
        accountManager = RuixinInstance.getInstance().getRuixinAccountManager();
        // Prefers the signed-in account when it has a non-empty login name, and otherwise falls
        // back to the most recently logged-in saved account; when neither exists, username and
        // password stay null.
        if (EmptyUtils.isNotEmpty(accountManager.selfAccount()) && EmptyUtils.isNotEmpty(accountManager.selfAccount().getLoginName())) {
            username = accountManager.selfAccount().getLoginName();
            password = accountManager.selfAccount().getPassword();
        } else {
            RuixinAccount latestLoginAccount = accountManager.getLatestLoginAccount();
            if (latestLoginAccount != null) {
                username = latestLoginAccount.getLoginName();
                password = latestLoginAccount.getPassword();
            }
        }

        Intent inTent = getIntent();
        // Without this extra, paramsString stays null, and null is then what gets passed on to the
        // main screen.
        if (inTent.hasExtra("params")) {
            paramsString = inTent.getStringExtra("params");
        }
    }

    @Override
    protected void onResume() {
        // When no one is logged in, or in fingerprint mode, the app's back-to-top flag is cleared
        // on each resume.
        if (!accountManager.isLogined() || isFromFingerPrint) {
            RuixinApp.getInstance().setIsAppBack2Top(false);
        }
        // Guarded with isRegistered because onResume can run many times and EventBus throws on a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // A cached login name overrides both fields once: the name and password are copied in
            // and the cache is cleared, so the next resume does not apply them again. Any
            // exception is logged and the resume carries on.
            if (EmptyUtils.isNotEmpty(CacheUtils.getInstance("login").getString("login_name"))) {
                usernameET.setText(CacheUtils.getInstance("login").getString("login_name", username));
                passwordET.setText(CacheUtils.getInstance("login").getString("login_pwd", ""));
                CacheUtils.getInstance("login").clear();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering here means login result events posted while the screen is paused are not
        // delivered to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * Attached to the progress dialog; on cancel it re-enables the login button and asks the
     * account manager to drop its connection attempt.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            loginBtn.setEnabled(true);
            if (accountManager != null) {
                accountManager.cancelConnect();
            }
        }
    };

    /**
     * A long press on the logo opens AdminTestActivity only when the trimmed username equals
     * admintest, ignoring case. Returning false leaves the long press unconsumed.
     */
    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.pb_login_logo) {
                if (usernameET.getText().toString().trim().equalsIgnoreCase("admintest")) {
                    Intent intent = new Intent();
                    intent.setClass(PCLoginActivity.this, AdminTestActivity.class);
                    startActivity(intent);
                }
            }
            return false;
        }
    };

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet; in that case there is
        // no keyboard to hide.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * 指纹登录模式下本地校验密码后进入主界面
     */
    private void localValidate() {
        //输入的密码与保存的密码一致时才放行
        if (passwordET.getText().toString().equals(password)) {
            // More than one activity in ActivityUtils' list means a screen below can take the
            // result, so RESULT_OK is set and this screen closes. Otherwise the main screen is
            // opened by route with params, and this screen closes once navigation arrives.
            if (ActivityUtils.getActivityList().size() > 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                ARouter.getInstance()
                        .build(ARouterConfig.getMainActivityRouter())
                        .withString("params", paramsString)
                        .navigation(context, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                dismissDialog();
                                finish();
                            }
                        });
            }
        } else {
            // On a mismatch a one-button dialog is shown; confirming clears the password and its
            // clear button, and the user stays here. When no saved password was found, password is
            // null and every input fails the equals check.
            RFSingleButtonDialog mAdminValidateDialog = new RFSingleButtonDialog(this);
            mAdminValidateDialog.setContent(context.getString(R.string.verify_password_filed));
            mAdminValidateDialog.setNegativeButton(getResources().getString(R.string.queding), (v) -> {
                passwordET.setText(null);//清空文本
                passwordClearBtn.setVisibility(View.GONE);
                mAdminValidateDialog.close();
            });
            mAdminValidateDialog.show();
        }
    }

    private void login() {
        // Three stages: a network check on the calling main thread, a device-management check on
        // an io thread, and then the login on the main thread. With no network, a
        // NetworkErrorException goes straight to onError, which shows its message.
        Observable
                .create((ObservableEmitter<Boolean> e) -> {
                    //判断网络
                    if (NetworkUtils.networkConnection()) {
                        e.onNext(true);
                        e.onComplete();
                    } else {
                        e.onError(new NetworkErrorException(context.getText(R.string.network_not_available).toString()));
                    }
                })
                .observeOn(Schedulers.io())
                .map(aBoolean -> {
                    // The emitter only ever sends true, so this branch always runs.
                    // checkAndLockOrClean's result is inverted, so true reaching onNext means no
                    // lock or clean took place and login can go ahead.
                    if (aBoolean) {
                        MdmManager mdmManager = new MdmManager(PCLoginActivity.this, new LockApp(PCLoginActivity.this), new CleanApp(PCLoginActivity.this));
                        return !mdmManager.checkAndLockOrClean();
                    }
                    return aBoolean;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean b) {
                        // false means the device was locked or cleaned; login is abandoned with
                        // only a log line.
                        if (!b) {
                            LogUtils.e("PCLoginActivity 设备已被锁定或清除");
                            return;
                        }
                        // While the io step ran, the screen may have started finishing or the app
                        // may have gone to the background; either way no dialog is shown and login
                        // does not start.
                        if (isFinishing() || !AppUtils.isAppForeground()) {
                            LogUtils.e("PCLoginActivity 非正常关闭");
                            return;
                        }
                        // Stays disabled until a result event or the cancel listener turns it back
                        // on, or until the screen closes.
                        loginBtn.setEnabled(false);
                        //隐藏键盘
                        hideKeyboard();
                        if (accountManager != null) {
                            progressDialogWhite = new RFProgressDialog(PCLoginActivity.this);
                            progressDialogWhite.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialogWhite.setMessage(getString(R.string.landing));
                            progressDialogWhite.setIndeterminate(false);
                            progressDialogWhite.setCancelable(false);
                            progressDialogWhite.setCanceledOnTouchOutside(false);
                            progressDialogWhite.setOnCancelListener(onCancelListener);
                            if (!PCLoginActivity.this.isFinishing() && !progressDialogWhite.isShowing()) {
                                progressDialogWhite.show();
                            }
                        }
                        /*账号登录*/
                        username = usernameET.getText().toString();
                        password = passwordET.getText().toString();
                        //登录之前把上次MDM锁屏弹出的登录界面状态栏通知删除
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel("mdm", 0);
                        // The callback only posts events, and the MAIN thread mode of
                        // onEventMainThread moves their handling onto the UI thread. Both failure
                        // kinds post the same event, type 1 with value 3.
                        accountManager.onLogin(username, password, RuiXinEnum.RuiXinLoginAccountType.ACCOUNT, new RuixinAccountManager.LoginCallback() {
                            @Override
                            public void onSuccess(boolean firstLogin) {
                                AccountEventBus event = new AccountEventBus();
                                event.setEventType(0);
                                EventBus.getDefault().post(event);
                            }

                            @Override
                            public void onFail(String msg) {
                                AccountEventBus event = new AccountEventBus();
                                event.setEventType(1);
                                event.setEventValue(3);
                                EventBus.getDefault().post(event);
                            }

                            @Override
                            public void onAuthFail(String msg) {
                                AccountEventBus event = new AccountEventBus();
                                event.setEventType(1);
                                event.setEventValue(3);
                                EventBus.getDefault().post(event);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached through the no-network emission or an exception thrown in the
                        // map step; the login button was not disabled yet, so there is nothing to
                        // restore.
                        RFLongToast.show(PCLoginActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Receives result events from the login callback and from any other sender of AccountEventBus.
     * Types 0 (success), 1 (failure), 4 (locked) and 5 (authentication exception) are handled, and
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEventBus event) {
        if (null != event) {
            switch (event.getEventType()) {
                //登录成功
                case 0: {
                    // On success, default preferences record loginStatus as login and
                    // PCMainActivity receives params; the progress dialog and this screen close
                    // either way.
                    if (!isShared) {//不是分享账号时进行跳转
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        editor.putString("loginStatus", "login");
                        editor.apply();
                        Intent intent = new Intent();
                        intent.putExtra("params",paramsString);
                        intent.setClass(PCLoginActivity.this, PCMainActivity.class);
                        startActivity(intent);
                    }
                    dismissDialog();
                    finish();
                }
                break;

                //登录失败
                case 1: {
                    // Falls back to the generic login failure string when the event carries no
                    // message.
                    String failedMsg = event.getErrMessage();
                    if (EmptyUtils.isEmpty(failedMsg)) {
                        failedMsg = getResources().getString(R.string.denglushibai);
                    }
                    dismissDialog();
                    // Unlike the watchers, this checks raw length, so fields holding only spaces
                    // still re-enable the button here.
                    if (passwordET.length() >= 1 && usernameET.length() >= 1) {
                        loginBtn.setEnabled(true);
                    } else {
                        loginBtn.setEnabled(false);
                    }
                    // The message dialog appears only for the MID, FAIL and NORMAL strategies; for
                    // any other strategy only the spinner and the button are reset. mUnAuthDialog
                    // is reused and never shown again while already visible, so repeated events do
                    // not stack dialogs.
                    if (event.getStrategy() == RuixinAccountManager.AuthStrategy.MID || event.getStrategy() == RuixinAccountManager.AuthStrategy.FAIL || event.getStrategy() == RuixinAccountManager.AuthStrategy.NORMAL) {
                        if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                            if (mUnAuthDialog == null) {
                                mUnAuthDialog = new RFSingleButtonDialog(this);
                            }
                            mUnAuthDialog.setContent(failedMsg).setNegativeButton(this.getResources().getString(R.string.queding), (v) -> {
                                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                                edit.putString("loginStatus", "logout");
                                edit.apply();
                                mUnAuthDialog.close();
                            });
                            mUnAuthDialog.show();
                        }
                    }
                    break;
                }
                //登录被锁定
                case 4: {
                    //前台弹吐丝
                    RFLongToast.show(PCLoginActivity.this, getText(R.string.lock_tip));
                    //关闭程序
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    // After the lock toast, asks ActivityManager to kill the background processes
                    // of this package; the progress dialog is not dismissed in this branch.
                    activityManager.killBackgroundProcesses(getPackageName());
                    break;
                }
                case 5: {//鉴权异常
                    // The error map gives three outcomes. Code 103019 leads, on confirm, to
                    // SapModifyPasswordActivity with the typed name and password. Otherwise, a
                    // non-empty message is shown and confirming logs out through MdmOpt. With
                    // neither, the failure goes back to the account manager.
                    String authEx = (String) event.getEventError().get("AUTHENTICATE_EXCEPTION");
                    Integer authExCode = ((Integer) event.getEventError().get("AUTHENTICATE_EXCEPTION_CODE"));
                    // In this branch the spinner and the login button are reset only when the
                    // confirm button is tapped, not when the dialog opens.
                    if (EmptyUtils.isNotEmpty(authExCode) && authExCode == 103019) {
                        if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                            if (mUnAuthDialog == null) {
                                mUnAuthDialog = new RFSingleButtonDialog(this);
                            }
                            String errMessage = event.getErrMessage();
                            if (EmptyUtils.isEmpty(errMessage)) {
                                errMessage = "您的密码过于简单，为了保障您的账号安全，请重新设置密码";
                            }
                            mUnAuthDialog.setContent(errMessage).setNegativeButton(this.getResources().getString(R.string.queding), (v) -> {
                                dismissDialog();
                                loginBtn.setEnabled(true);
                                Intent intent = new Intent(this, SapModifyPasswordActivity.class);
                                String user = usernameET.getText().toString();
                                String pwd = passwordET.getText().toString();
                                intent.putExtra("username", user);
                                intent.putExtra("password", pwd);
                                startActivity(intent);
                                finish();
                            });
                            mUnAuthDialog.show();
                        }
                    } else if (!TextUtils.isEmpty(authEx)) {
                        dismissDialog();
                        loginBtn.setEnabled(true);
                        // Turns each literal backslash-n pair into a real line break, so the text
                        // a\nb shows on two lines.
                        authEx = authEx.replace("\\n", "\n");
                        if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                            if (mUnAuthDialog == null) {
                                mUnAuthDialog = new RFSingleButtonDialog(this);
                            }
                            mUnAuthDialog.setContent(authEx).setNegativeButton(this.getResources().getString(R.string.queding), (v) -> {
                                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                                edit.putString("loginStatus", "logout");
                                edit.apply();
                                new MdmOpt(this).logout();
                                mUnAuthDialog.close();
                            });
                            mUnAuthDialog.show();
                        }
                    } else {
                        // Reports the failure back to the account manager with the NORMAL
                        // strategy, code -1 and an empty message.
                        accountManager.loginFailed(RuixinAccountManager.AuthStrategy.NORMAL, -1, "");
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two modes, set by the passwordLogin extra. Without it, back needs two presses within
        // 3000 ms: the first shows a toast and stamps firstTime, and the second closes
        // GuideActivity if it exists, sets killApp and finishes. Example: presses at t and t+2500
        // ms exit, while a second press at t+3500 ms only shows the toast again.
        String superIntent = getIntent().getStringExtra("passwordLogin");
        if (StringUtils.isEmpty(superIntent) || !superIntent.equals("passwordLogin")) {
            // firstTime starts at 0, so the gap on the very first press is the whole current time
            // and always falls into the toast branch.
            long secondTime = System.currentTimeMillis();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (secondTime - firstTime < 3000) {
                    if (ActivityUtils.isActivityExists(AppUtils.getAppPackageName(), GuideActivity.class.getName()) && null != GuideActivity.instance) {
                        /**
                         * 需要退出的页面
                         */
                        GuideActivity.instance.finish();

                    }
                    killApp = true;
                    finish();
                } else {
                    Toast.makeText(RuixinApp.getContext().getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                }
                return true;
            }
        } else {
            RuixinApp.getInstance().setAddFriendMsg("");
            // Any key press in this mode, not only back, logs out. The current account's userId,
            // when non-empty, is passed to ITCommunityEngine's logout.
            String rongYunToken = RuixinInstance.getInstance().getRuixinAccount().userId();
            if (EmptyUtils.isNotEmpty(rongYunToken)) {
                ITCommunityEngine.getInstance().onUserLogout(rongYunToken);
            }
            passwordET.setText("");
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putString("loginStatus", "logout");
            edit.apply();
            // Runs after loginStatus is stored as logout: the account manager logs out, app state
            // is cleared, and CacheActivity closes its registered activities; returning true
            // consumes the key.
            RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
            RuixinApp.getInstance().clear();
            CacheActivity.finishActivity();
            return true;
        }
        // Only reached in the first mode, for keys other than back.
        return super.onKeyDown(keyCode, event);
    }

    //监听文本框改变的监听方法
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shared by both fields: after any edit the login button is enabled only when both
            // trimmed values are non-empty; for example, name abc with a password of two spaces
            // keeps it disabled.
            if (TextUtils.isEmpty(usernameET.getText().toString().trim()) || TextUtils.isEmpty(passwordET.getText().toString().trim())) {
                loginBtn.setEnabled(false);
            } else {
                loginBtn.setEnabled(true);
            }
        }
    };

    /**
     * 点击事件监听
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // Opens the password change page, whose address comes from a string resource, in
                // the in-app browser.
                case R.id.login_forgetpwd:
                    Bundle bundle = new Bundle();
                    bundle.putString("path", context.getResources().getString(R.string.modify_password_page_url));
                    BrowserActivityIntentUtils.intent(PCLoginActivity.this, bundle);
                    break;
                // With the passwordLogin extra, this performs the same logout as onKeyDown and
                // then starts PCMainActivity. Without it, a logged-in user is sent to
                // PCMainActivity; otherwise PCMainActivity is only set as the result intent with
                // code 1000032. Either way ActivityUtils finishes this screen.
                case R.id.pb_login_close_layout:
                    String extra = getIntent().getStringExtra("passwordLogin");
                    if (!StringUtils.isEmpty(extra) && extra.equals("passwordLogin")) {
                        RuixinApp.getInstance().setAddFriendMsg("");
                        String rongYunToken = RuixinInstance.getInstance().getRuixinAccount().userId();
                        if (EmptyUtils.isNotEmpty(rongYunToken)) {
                            ITCommunityEngine.getInstance().onUserLogout(rongYunToken);
                        }
                        passwordET.setText("");
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(PCLoginActivity.this);
                        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                        edit.putString("loginStatus", "logout");
                        edit.apply();
                        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
                        RuixinApp.getInstance().clear();
                        Intent intnet = new Intent();
                        intnet.setClass(PCLoginActivity.this, PCMainActivity.class);
                        startActivity(intnet);
                        CacheActivity.finishActivity();
                    } else {
                        if (RuixinInstance.getInstance().getRuixinAccountManager().isLogined()) {
                            intent = new Intent();
                            intent.setClass(PCLoginActivity.this, PCMainActivity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent();
                            intent.setClass(PCLoginActivity.this, PCMainActivity.class);
                            setResult(1000032, intent);
                        }
                    }
                    ActivityUtils.finishActivity(PCLoginActivity.class);
                    break;
                case R.id.pb_custom_service_tv:
                    String welcomeTitle = PCLoginActivity.this.getString(R.string.app_name_channel);
                    // Opens the Unicorn customer service screen, titled with the channel app name
                    // and with a source labelled for the login page.
                    ConsultSource source = new ConsultSource("http://m.service.example", welcomeTitle, welcomeTitle + "-登陆页面");
                    Unicorn.openServiceActivity(PCLoginActivity.this, welcomeTitle, source);
                    break;
                case R.id.pb_login_phonenumber:
                    intent = new Intent();
                    // On API 23 and later the call starts only when
                    // permissionManage.checkSelfPermission returns true for CALL_PHONE with
                    // request code 105; earlier versions dial directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissionManage.checkSelfPermission(Manifest.permission.CALL_PHONE, 105)) {
                            intent.setAction(Intent.ACTION_CALL);
                            // The tel: URI is built from the phone number text shown on screen.
                            intent.setData(Uri.parse("tel:" + custom_service_phone.getText().toString()));
                            PCLoginActivity.this.startActivity(intent);
                        }
                    } else {
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + custom_service_phone.getText().toString()));
                        PCLoginActivity.this.startActivity(intent);
                    }
                    break;
                // Fingerprint mode checks the password on the device; otherwise the full network
                // and device-management login runs.
                case R.id.pb_login_btn:
                    hideKeyboard();
                    if (isFromFingerPrint) {
                        localValidate();
                    } else {
                        login();
                    }
                    break;
                case R.id.pb_username_clear_btn:
                    usernameET.setText(null);
                    usernameClearBtn.setVisibility(View.GONE);
                    break;
                case R.id.pb_password_clear_btn:
                    passwordET.setText(null);//清空文本
                    passwordClearBtn.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Does nothing when the progress dialog was never created or is already hidden, so every
     * result path can call it without checks.
     */
    private void dismissDialog() {
        if (progressDialogWhite != null && progressDialogWhite.isShowing()) {
            progressDialogWhite.dismiss();
        }
    }

    /**
     * Single-button dialog for failure and authentication messages, created on first need and
     * reused across events.
     */
    RFSingleButtonDialog mUnAuthDialog = null;
    /**
     * Time of the back press that last showed the exit toast; 0 means no such press yet.
     */
    private long firstTime = 0;

    /**
     * Finishes this screen and then lets the superclass handle the back press.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
