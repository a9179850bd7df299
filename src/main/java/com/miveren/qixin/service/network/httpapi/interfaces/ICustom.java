package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * Server-driven settings: the global ones (empty token) or a user's (login token), and the
 * company cover image.
 */
public interface ICustom {

    /**
     * The answer's result_data.GENERAL holds the settings map.
     */
    void downloadGlobalUrlSetting(String token, IResultCallback<RuixinResponse> callback);

    /**
     * Blocking; result_data.cover_url holds the image address. Null when the request fails.
     */
    RuixinResponse downloadCompanyImage(String userId);
}
