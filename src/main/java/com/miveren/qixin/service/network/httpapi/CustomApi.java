/*
 * Fetches server-driven settings by callback and the company cover image by a blocking call. Both
 * go straight through RuixinHttpCore instead of the shared call helpers.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.network.httpapi.interfaces.ICustom;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * Server-driven settings and the company cover image; the answers are handed on as they come.
 */
public class CustomApi extends RuixinBaseApi implements ICustom {

    CustomApi(RuixinHttpCore httpCore) {
        super(httpCore);
    }

    @Override
    public void downloadGlobalUrlSetting(String token, IResultCallback<RuixinResponse> callback) {
        // No success check sits between post and the callback, so the callback gets the raw
        // response and must test isSuccess itself.
        mProtocol.requestCreate().withAction("ruixin.custom.setting.get")
                .withRequest_data(data("token", token).toJSONString()).build().post(callback);
    }

    @Override
    public RuixinResponse downloadCompanyImage(String userId) {
        // No check() runs here, so a refusal comes back inside the returned response and nothing
        // is thrown.
        return mProtocol.requestCreate().withAction("ruixin.custom.company.cover")
                .withRequest_data(data("user_id", userId).toJSONString()).build().post();
    }
}
