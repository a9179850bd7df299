/*
 * Talks to the plugin service in the caller's own package over Android Messenger IPC. bindService
 * asks the system to bind, and BindConnection then fills serviceMessenger and bound; only after
 * that can sendToService deliver requests. Each request carries replyMessenger, so the service
 * answers into IncommingHandler, which routes bind-account replies and errors to the callback
 * stored by the latest sendBindPlugLocalAccountMsg. recycle drops the handler, messengers and
 * callbacks, and clearing serviceMessenger makes sendToService refuse messages.
 */
package com.dalralia.plug.book;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.dalralia.plug.api.ZYReaderPluginApi;
import com.dalralia.plug.tools.LOG;
import com.dalralia.plug.utils.Constants;
import com.dalralia.plug.utils.PlugMsg;

import java.lang.ref.WeakReference;

import static com.dalralia.plug.tools.LOG.TAG;

/**
 * 负责和核心 PluginService 通信
 */
public class IPCManager {

	/**
	 * bindService and unbindService share this instance, since Android requires the same
	 * ServiceConnection to be passed to unbind as was passed to bind.
	 */
	private ServiceConnection connection;
	/**
	 * Set as replyTo on every outgoing message so the service can answer, and backed by
	 * incomingHandler.
	 */
	private Messenger replyMessenger;
	private Handler incomingHandler;

	/**
	 * Written by BindConnection; isServiceBound requires this to be non-null and bound to be true.
	 */
	Messenger serviceMessenger = null;
	boolean bound;
	/**
	 * True as soon as the bind request was accepted, even before onServiceConnected, so
	 * unbindService can also cancel a bind that has not connected yet.
	 */
	private boolean bindRequested;

	/**
	 * Holds only the callback of the latest bind-account request; a second request replaces the
	 * first.
	 */
	private ZYReaderPluginApi.OnBindAccountListener accountCallback;
	ZYReaderPluginApi.OnServiceBindListener bindListener;

	/**
	 * Construct on a thread with a Looper, normally the main thread: the no-argument Handler
	 * constructor binds to the current Looper, and replies are handled on it.
	 */
	public IPCManager() {
		incomingHandler = new IncommingHandler(this);
		connection = new BindConnection(this);
		replyMessenger = new Messenger(incomingHandler);
	}

	public void bindService(Context context) {
		bindService(context, null);
	}

	public void bindService(Context context, ZYReaderPluginApi.OnServiceBindListener listener) {
		this.bindListener = listener;
		Intent serviceIntent = new Intent();
		// The component name comes from Constants.PATH_PLUGIN_SERVICE.
		serviceIntent.setClassName(context.getPackageName(), Constants.PATH_PLUGIN_SERVICE);
		try {
			context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
			// Set only if bindService did not throw; a failure here is logged and the listener is
			// not told.
			bindRequested = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "service2 bindService error");
		}
		LOG.d(TAG, "service2 start bindService");
	}

	public void unbindService(Context context) {
		try {
			LOG.d(TAG, "service2 unbindService mIsBound: " + bound + " context: " + context);
			// Unbinds only when a bind happened or is pending and the context is non-null, but
			// recycle below runs either way.
			if ((bound || bindRequested) && context != null) {
				context.unbindService(connection);
				bound = false;
				bindRequested = false;
			}
			recycle();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "service2 bindService error");
		}
	}

	/**
	 * 创建或绑定账号
	 */
	public void sendBindPlugLocalAccountMsg(String uid, String pwd, String platform, String ext, ZYReaderPluginApi.OnBindAccountListener callback) {
		// Replies are matched by message type only, so overlapping requests all report to the
		// latest callback.
		this.accountCallback = callback;
		Message msg = new Message();
		msg.what = PlugMsg.MSG_ACTION_BIND_LOCAL_ACCOUNT;
		Bundle data = new Bundle();
		data.putString("uid", uid);
		// The pwd argument travels under the key "token".
		data.putString("token", pwd);
		data.putString("platform", platform);
		data.putString("ext", ext);
		msg.setData(data);
		// If the service is not bound, the message is dropped and the callback never fires.
		sendToService(msg);
	}

	/**
	 * 登出
	 */
	public void sendPlugAccountLogoutMsg() {
		Message msg = Message.obtain();
		msg.what = PlugMsg.MSG_ACCOUNT_LOGOUT;
		Bundle data = new Bundle();
		msg.setData(data);
		sendToService(msg);
	}

	/**
	 * Handles the MSG_ACTION_BIND_LOCAL_ACCOUNT reply by passing its uid and zyId to the stored
	 * callback.
	 */
	private void handleBindSuccess(Message msg) {
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}
		String uid = data.getString("uid");
		String zyId = data.getString("zyId");
		LOG.d(TAG, "handleBindPlugLocalAccountSuccess uid: " + uid + " ireaderId: " + zyId);
		if (accountCallback != null) {
			accountCallback.onBindSuccess(uid, zyId);
		}
	}

	private void handleBindError(Message msg) {
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}
		String zyMsg = data.getString("msg");
		// Errors are forwarded only when arg1 names one of these two account actions; arg2 becomes
		// onError's first argument.
		if (msg.arg1 == PlugMsg.MSG_ACTION_COMPANY_LOGIN || msg.arg1 == PlugMsg.MSG_ACTION_BIND_LOCAL_ACCOUNT) {
			if (accountCallback != null) {
				accountCallback.onError(msg.arg2, zyMsg);
			}
		}
	}

	private boolean isServiceBound() {
		return serviceMessenger != null && bound;
	}

	/**
	 * Returns false without sending when not bound, and false when the remote send throws
	 * RemoteException.
	 */
	private boolean sendToService(Message msg) {
		boolean isServiceBinded = isServiceBound();
		if (!isServiceBinded) {
			LOG.d(TAG, "bind2 ipcmanager sendMsg2Service, service not bind, so return");
			return false;
		}
		boolean result = false;
		msg.replyTo = replyMessenger;
		try {
			if (msg != null) {
				LOG.d(TAG, "sendMsg2Service what: " + msg.what);
			}
			serviceMessenger.send(msg);
			LOG.d(TAG, "sendMsg2Service send done------");
			result = true;
		} catch (RemoteException e) {
			e.printStackTrace();
			LOG.d(TAG, "sendMsg2Service send error");
		}
		return result;
	}

	/**
	 * Called by BindConnection right after serviceMessenger is set; the service's answer to this
	 * handshake is only logged by IncommingHandler.
	 */
	public void initConnect() {
		Message msg = Message.obtain(null, PlugMsg.MSG_CONNECT_SUCCESS, 0, 0);
		msg.replyTo = replyMessenger;
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also reached from onServiceDisconnected. Clearing the queue first keeps already-queued
	 * replies from reaching callbacks that are about to be dropped.
	 */
	public void recycle() {
		if (incomingHandler != null) {
			incomingHandler.removeCallbacksAndMessages(null);
		}
		incomingHandler = null;
		serviceMessenger = null;
		replyMessenger = null;
		accountCallback = null;
		bindListener = null;
		LOG.d(TAG, "IPCManager recycle");
	}

	/**
	 * Holds the manager weakly so queued or late replies do not keep it alive; replies for a
	 * collected manager are ignored.
	 */
	private static class IncommingHandler extends Handler {
		private WeakReference<IPCManager> managerRef = null;

		public IncommingHandler(IPCManager manager) {
			managerRef = new WeakReference<>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PlugMsg.MSG_CONNECT_SUCCESS:
				LOG.d(TAG, "connect and communicate success");
				break;
			case PlugMsg.MSG_ERROR_INFO: {
				if (isManagerAlive()) {
					managerRef.get().handleBindError(msg);
				}
				break;
			}
			case PlugMsg.MSG_ACTION_BIND_LOCAL_ACCOUNT: {
				if (isManagerAlive()) {
					managerRef.get().handleBindSuccess(msg);
				}
				break;
			}
			default:
				break;
			}
		}

		private boolean isManagerAlive() {
			return managerRef.get() != null;
		}
	}
}
