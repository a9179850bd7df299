/*
 * Receives WeChat SDK callbacks through the Umeng callback activity base class and logs its
 * creation. For a mini-program launch response, it logs the extMsg payload and closes itself; the
 * base class handles every other response type.
 */
package com.miveren.qixin.partyyqdj.wxapi;

import android.os.Bundle;

import com.miveren.qixin.partyyqdj.R;
import com.miveren.rfutils.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        LogUtils.i("小程序==+onCreate");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        // Only mini-program launch responses are cast below, because any other response type is
        // not a WXLaunchMiniProgram.Resp.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData =launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
            LogUtils.i("小程序=="+extraData);
            finish();
        }
    }
}
