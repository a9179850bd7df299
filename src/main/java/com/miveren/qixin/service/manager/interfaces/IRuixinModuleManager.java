/*
 * Contract for a module manager: it is set up with a context and an IM engine through init, then
 * told of login, logout and destruction, and of connection state through its parent listener.
 */
package com.miveren.qixin.service.manager.interfaces;

import android.content.Context;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.engine.connection.IRuixinConnectionStateListener;

public interface IRuixinModuleManager extends IRuixinConnectionStateListener {

    void init(Context context,IRuixinIM xmppService);

    void onLogout(String jid);

    void onLogin(String jid, String account);

    void onDestroy();
}
