/*
 * Relays Android binding callbacks into the given IPCManager by writing its serviceMessenger and
 * bound fields directly. Connecting wraps the binder in a Messenger, sends the handshake, then
 * notifies the bind listener. Disconnecting clears that state, notifies the listener with false
 * and recycles the manager.
 */
package com.dalralia.plug.book;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.dalralia.plug.tools.LOG;

import static com.dalralia.plug.tools.LOG.TAG;

class BindConnection implements ServiceConnection {

	final IPCManager manager;

	BindConnection(IPCManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		LOG.d(TAG, "IPCManager onServiceDisConnect");
		manager.serviceMessenger = null;
		manager.bound = false;
		if (manager.bindListener != null) {
			manager.bindListener.onServiceBind(manager, false);
		}
		// Runs after the listener call because recycle nulls bindListener.
		manager.recycle();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LOG.d(TAG, "IPCManager onServiceConnect");
		manager.serviceMessenger = new Messenger(service);
		manager.bound = true;
		manager.initConnect();
		if (manager.bindListener != null) {
			manager.bindListener.onServiceBind(manager, true);
		}
	}
}
