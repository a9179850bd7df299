/*
 * Listens for device-management commands once the module connects. It registers an interceptor on
 * the IM connection, filtered to MDMEvent messages in the rx.common domain. A message whose JSON
 * data has the operation lockDevice brings the main activity forward. It then gives MdmManager a
 * logout-and-lock handler and a logout-and-clean handler to choose between.
 */
package com.miveren.qixin.plugin.mdm;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

public class MdmService extends RuixinBaseModuleManager {

    @Override
    public void connected() {
        super.connected();
        listenMdmMessage();
    }

    private void listenMdmMessage() {
        RuixinInstance.getInstance().getConnectionManager().getConnection().addMessageListener(new IMessageInterceptor<RuixinMessage>() {
            @Override
            public void onProcess(RuixinMessage message) {
                String content = message.getMsgBody().getData();
                if (content != null) {
                    // The data is parsed as a JSON object: for example, {"operation":"lockDevice"}
                    // takes the lock path, while a missing or different operation is ignored.
                    JSONObject object = JSON.parseObject(content);
                    String operation = object.getString("operation");
                    if (EmptyUtils.isNotEmpty(operation) && operation.equals("lockDevice")) {
                        moveMainActivityTop(mContext);

                        MdmManager manager = new MdmManager(mContext, new LogoutAndLock(mContext), new LogoutAndClean(mContext));
                        manager.checkAndLockOrClean();
                    }
                }
            }
        }, new IMessageFilter<RuixinMessage>() {
            @Override
            public boolean accept(RuixinMessage packet) {
                // Both the domain and the event name must match exactly for onProcess to run.
                return packet.getMsgBody().getDomain().equals("rx.common") && packet.getMsgBody().getEvent().equals("MDMEvent@rx.common");
            }
        });
    }

    private void moveMainActivityTop(Context context) {
        ARouter.getInstance().build(ARouterConfig.getMainActivityRouter()).navigation();
        try {
            // Sleeps 1 ms after requesting navigation; an interrupt is only logged, and the
            // handler carries on.
            Thread.sleep(1);
        } catch (InterruptedException e) {
            LogUtils.e(e);
        }
    }
}
