/*
 * Browser screen reachable through the /pc/BrowserActivity route. It adds this app's open-API JS
 * plugin and opens the reader home for the signed-in user.
 */
package com.miveren.partycloud.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miveren.partycloud.plugin.PCOpenApiPlugin;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.rfutils.utils.EmptyUtils;
import com.zhangyue.plugin.ZYReaderSdkHelper;

@Route(path = "/pc/BrowserActivity")
public class PCBrowserActivity extends BrowserActivity {

    @Override
    protected void initJSManager(JSHandler handler) {
        super.initJSManager(handler);
        // Registered after the base plugins set up by super.
        jsManager.registerPlugin(PCOpenApiPlugin.class);
    }



    @Override
    protected void openZYReader(String filePath) {
        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        // Without a user id the reader is not opened.
        if (EmptyUtils.isNotEmpty(userId)) {
            ZYReaderSdkHelper.enterHome(this, userId);
        }
    }


}
