/*
 * Login screen for the reimbursement sub-app. init restores the last username, and the saved
 * password when a stored flag allows, from the default SharedPreferences. A login click validates
 * both fields, then login() converts the account, shows a progress dialog, derives an encryption
 * key from a random seed and calls CoreService.login with loginaAsynServiceCallback. On success
 * the user is cached in CacheEngine, the credentials and a logged-in flag are written back, and
 * ReimburseMainActivity opens. On failure the dialog closes and the server's message is toasted.
 * The username and password fields are shared by the click handler, login and the callback, so
 * they hold the values from the latest click.
 */
package com.miveren.qixin.subapps.reimburse.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.miveren.qixin.R;
import com.miveren.qixin.plugin.log.support.LogHelper;
import com.miveren.qixin.plugin.security.encryptutils.RXEncryptKeyUtils;
import com.miveren.qixin.subapps.backlog.request.AsynServiceCallback;
import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.backlog.umapp.engine.CacheEngine;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.backlog.umapp.utils.CustomProgressDialog;
import com.miveren.qixin.subapps.backlog.umapp.vo.UserEntity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.AccountConvert;
import com.miveren.rfutils.utils.LogUtils;

import java.security.SecureRandom;

import org.json.JSONException;

/**
 * 登录界面
 *
 */
public class ReimburseLoginActivity extends BaseFingerprintActivity{

	/**
	 * 通用信息
	 */
	private static final String TAG = "ReimburseLoginActivity";
	private Context context;
	/**
	 * 界面组件
	 */
	private EditText usernameET;
	private EditText passwordET;
	private Button loginBtn;
	/**
	 * Created with the activity on the main thread, so posted runnables run on the UI thread
	 * whatever thread the login callback arrives on.
	 */
	private Handler mHandler = new Handler();
	private SharedPreferences sp;
	/**
	 * 记住用户信息
	 */
	private boolean savePassword = true;

	/**
	 * usernaneWithemail is the raw username plus a fixed mail domain and becomes the cached
	 * account. It is built separately from the AccountConvert.toEmail value that login() sends.
	 */
	private String username,password,usernaneWithemail;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_login_backlog );
		context=this;
		LogHelper.i( "UM APP", "BacklogLoginActivity init()" );
		init();
	}

	@Override
	protected void onStart() {
        super.onStart();
        // Re-registers this activity as the handler's current activity each time it starts.
        UmappServiceHandler.getInstance().setCurrentActivity(this);
    }

	/**
	 * 界面初始化
	 */
	private void init() {
		usernameET = (EditText) findViewById( R.id.login_username_edit_text );
		passwordET = (EditText) findViewById( R.id.login_password_edit_text );
		loginBtn = (Button) findViewById( R.id.login_btn );
		loginBtn.setEnabled(true);

		//激活用户名编辑框
		usernameET.clearFocus();
		usernameET.requestFocus();
		//加载已保存的登录信息
		sp = PreferenceManager.getDefaultSharedPreferences( this );
		loginBtn.setOnClickListener( onClickListener );
		// These keys are shared with loginSuccess; empty strings are used when nothing has been
		// saved yet.
		username = sp.getString( "backlog_last_login_username", "" );
		password = sp.getString( "backlog_last_login_password", "" );
		savePassword = sp.getBoolean( "backlog_save_password", false );
		usernameET.setText( username );
		// The saved password is shown only when the save flag is set; otherwise the field is
		// explicitly cleared.
		if ( savePassword ) {
			passwordET.setText( password );
		} else {
			passwordET.setText( "" );
		}
	}

	/**
	 * 复选框点击监听
	 */
	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged( CompoundButton checkBoxView,
				boolean isChecked ) {
			SharedPreferences.Editor editor = sp.edit();
			editor.commit();
		}
	};

	/**
	 * 登录按钮点击监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick( View v ) {
			if ( v.getId() == R.id.login_btn ) {
				username = usernameET.getText().toString();
				usernaneWithemail = username+"@mail.example";
				password = passwordET.getText().toString();
				// Trimming is used only for the emptiness check: "   " is rejected, but "  bob "
				// is sent with its spaces.
				if ( TextUtils.isEmpty( username.trim() ) ) {
					Toast.makeText( getApplicationContext(),
							R.string.msg_username_is_none, Toast.LENGTH_SHORT ).show();
					return;
				}
				if ( TextUtils.isEmpty( password.trim() ) ) {
					Toast.makeText( getApplicationContext(),
							R.string.msg_password_is_none, Toast.LENGTH_SHORT ).show();
					return;
				}
				login();
			}
		}
	};

	/**
	 * 登录进度对话框取消监听
	 */
	DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel( DialogInterface dialog ) {

		}
	};

	/**
	 * Written into the static CoreService.platCode before each login call.
	 */
	private static final String PLAT_CODE = "JTOAMWareHandler";
	/**
	 * 登录回调
	 */
	AsynServiceCallback loginaAsynServiceCallback = new AsynServiceCallback() {
		public void onServiceCallback( ServiceResponse response ) {
			try {
				if ( response.isSuccess() ) {
					UserEntity userEntity = new UserEntity();
					// A missing UserName throws JSONException, which is only logged, so neither
					// loginSuccess nor loginFailed runs.
					userEntity.setUserName( response.getContent().getString( "UserName" ) );
					userEntity.setAccount( usernaneWithemail );
					userEntity.setPassword( password );
					loginSuccess( userEntity );
				} else {
					loginFailed( response.getDesc_result() );
				}
			} catch ( JSONException e ) {
				LogHelper.e( "ReimburseLoginActivity", "loginaAsynServiceCallback" );
				LogUtils.e(e);
			}
		}

		public ServiceResponse doInBackground( ServiceResponse serviceResponse ) {
			return null;
		}

	};

	/**
	 * 登录成功
	 */
	public void loginSuccess( UserEntity userEntity ) {
		//设置当前用户
		CacheEngine.setUserInstance( userEntity );

		//记录该用户密码
		SharedPreferences.Editor editor = sp.edit();
		editor.putString( "backlog_last_login_username", username );
		if ( savePassword ) {
			editor.putString( "backlog_last_login_password", password );
		} else {
			// When passwords are not saved, any previously stored password is removed rather than
			// left behind.
			editor.remove( "backlog_last_login_password" );
		}
		editor.putBoolean( "backlog_is_login", true );
		// commit writes synchronously, so the preferences are stored before navigation is posted.
		editor.commit();
		LogHelper.i( TAG, "Login success  and database init  and  init file" );

		// Posted so the activity switch runs on the main thread; finish removes the login screen
		// from the back stack after the dialog is dismissed.
		mHandler.post( new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setClass( ReimburseLoginActivity.this, ReimburseMainActivity.class );
				startActivity( intent );
				CustomProgressDialog.dismissNowDialog();
				finish();
			}
		} );
	}

	/**
	 * 登录失败
	 */
	public void loginFailed( final String errorString ) {
		LogHelper.i( TAG, "Login failed!" );
		// Posted for the same reason as in loginSuccess, since dismissing the dialog and toasting
		// must happen on the UI thread.
		mHandler.post( new Runnable() {
			public void run() {
				CustomProgressDialog.dismissNowDialog();
				Toast.makeText( getApplicationContext(), errorString, Toast.LENGTH_SHORT ).show();
			}
		} );
	}

	private void login() {
		try {
			String account = AccountConvert.toEmail( username );
			CustomProgressDialog.showCustomProgressDialog( this, null, getString( R.string.landing ), false );
			CoreService.platCode = PLAT_CODE;
			SecureRandom random = new SecureRandom();
			// The seed lies in 0 to 999. It is passed to CoreService.login and also fed to
			// getEncryptKey, whose result is stored in the shared Constant.ENCRYPT_KEY.
			int clientSeed = random.nextInt( 1000 );
			Constant.ENCRYPT_KEY = RXEncryptKeyUtils.getEncryptKey( clientSeed );
			CoreService.login( account, password, CoreService.platCode, clientSeed,
					loginaAsynServiceCallback );
		} catch ( Exception e ) {
			// Any exception while starting the login closes the dialog and is only logged, so no
			// message is shown.
			CustomProgressDialog.dismissNowDialog();
			LogUtils.e(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning true shows whatever menu the superclass populated.
		return true;
	}
}
