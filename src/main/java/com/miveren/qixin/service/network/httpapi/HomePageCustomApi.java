/*
 * Fires one of five home-page customisation requests for an organisation. Each goes through the
 * private request helper, which sends org_id. The helper then logs the data string, or the error
 * code and message, under the action name.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.network.httpapi.interfaces.IHomePageCustomApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * Asks for an organisation's home-page customisation (icons, frame, page groups, pages,
 * workbench). The contract hands nothing back, so each answer is only logged.
 */
public class HomePageCustomApi extends RuixinBaseApi implements IHomePageCustomApi {
    private static final String TAG = "HomePageCustomApi";

    HomePageCustomApi(RuixinHttpCore httpCore) {
        super(httpCore);
    }

    /**
     * Fire-and-forget: the method returns at once, and the result exists only in the log. A parser
     * failure shows up there as code -1 through onError.
     */
    private void request(String action, String orgId) {
        call(null, action, data("org_id", orgId), new IResultCallback<String>() {
            @Override
            public void onResult(String result) {
                LogUtils.i(TAG, action + " " + result);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, action + " " + code + " " + msg);
            }
        }, RuixinResponse::getResultDataString);
    }

    @Override
    public void getOrgIDAllCustomInfo(String orgId) {
        // The five public methods differ only in the action string they pass.
        request("ruixin.homepage.custom.all", orgId);
    }

    @Override
    public void getOrgIdFrameTypeInfO(String orgId) {
        request("ruixin.homepage.custom.frame", orgId);
    }

    @Override
    public void getOrgIdPageListInfo(String orgId) {
        request("ruixin.homepage.custom.pagelist", orgId);
    }

    @Override
    public void getOrgIdPageCustomInfO(String orgId) {
        request("ruixin.homepage.custom.page", orgId);
    }

    @Override
    public void getOrgIdWorkBenchInfo(String orgId) {
        request("ruixin.homepage.custom.workbench", orgId);
    }
}
